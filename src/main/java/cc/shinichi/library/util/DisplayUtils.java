/*
 * Reads the default display's size in pixels through the application context's WindowManager. Each
 * call fills a fresh DisplayMetrics, so nothing is cached and the values follow the current
 * orientation.
 */
package cc.shinichi.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {
    public static int getScreenWidth(Context c) {
        // Using the application context keeps the lookup independent of the caller's window; a
        // null context throws here.
        c = c.getApplicationContext();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context c) {
        c = c.getApplicationContext();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
