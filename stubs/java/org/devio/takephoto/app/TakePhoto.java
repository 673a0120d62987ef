package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Stand-in for TakePhoto's interface (the library is not served): takes a photo with the camera
 * or picks photos from the gallery through the system's intents and hands the results on as files.
 */
public interface TakePhoto {

    /** Takes a photo with the camera app into this file Uri. */
    void onPickFromCapture(Uri outPutUri);

    /** Picks up to limit photos with the gallery app. */
    void onPickMultiple(int limit);

    /** Compresses each result with this config (null: none); the dialog flag is not used here. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
