package com.lzy.okgo.convert;

import android.os.Environment;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/** Stand-in for OkGo's file converter: writes a response body into the download folder. */
public class FileConvert {
    /** The download folder under external storage. */
    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;

    /**
     * Writes the body to the download folder under fileName (the url's last segment when null),
     * posting progress to the callback on the main thread at most every 100 ms and at the end.
     */
    public static File convert(okhttp3.Response response, String fileName, AbsCallback<?> callback) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + DM_TARGET_FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Only the url's last path segment names the file here; OkGo first looks at the
        // Content-Disposition header.
        if (fileName == null) {
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.get(segments.size() - 1);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        long posted = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                long now = System.currentTimeMillis();
                if (now - posted >= 100) {
                    posted = now;
                    post(callback, done, total);
                }
            }
        }
        post(callback, done, total);
        return file;
    }

    private static void post(AbsCallback<?> callback, long done, long total) {
        Progress progress = new Progress();
        progress.currentSize = done;
        progress.fraction = total > 0 ? (float) done / total : 0;
        HttpUtils.runOnUiThread(() -> callback.downloadProgress(progress));
    }
}
