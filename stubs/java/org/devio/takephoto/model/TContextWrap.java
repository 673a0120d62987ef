package org.devio.takephoto.model;

import android.app.Activity;

/**
 * Part of the TakePhoto stand-in: the activity that asks for permissions and results.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
