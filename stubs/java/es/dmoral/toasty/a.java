package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for Toasty (es.dmoral.toasty.Toasty, kept under its ProGuard name {@code a}; not served
 * on Maven Central): plain toasts, the info and warning ones tinted blue and amber.
 * a = normal, b = info, c = warning.
 */
public final class a {

    private a() {
    }

    public static Toast a(Context context, CharSequence message) {
        return a(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast a(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast b(Context context, CharSequence message) {
        return tinted(context, message, Color.parseColor("#3F51B5"));
    }

    public static Toast c(Context context, CharSequence message) {
        return tinted(context, message, Color.parseColor("#FFA900"));
    }

    /**
     * Only the system toast's background is tinted; the library's info and warning toasts use
     * their own layout with an icon.
     */
    private static Toast tinted(Context context, CharSequence message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }
}
