package com.lzy.okgo.callback;

import com.lzy.okgo.convert.FileConvert;

import java.io.File;
import java.io.IOException;

/** Stand-in for OkGo's file callback: saves the body as a file, reporting download progress. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileName;

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        return FileConvert.convert(response, destFileName, this);
    }
}
