/*
 * Static helpers that read one theme attribute from a context's theme (color, color list, string,
 * gravity, drawable, dimension or boolean), scale a color's alpha, judge whether a color is dark,
 * and build a color list that fades when disabled. Each attribute reader obtains a one-entry
 * TypedArray and recycles it in a finally block, so it is released even when the read returns
 * early or throws. ShowKeyboard is a Runnable that focuses a dialog's input field and asks the
 * input method to show the keyboard.
 */
package com.afollestad.materialdialogs.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public final class a {

    @ColorInt
    public static int a(Context context) {
        // E.g. an unresolved text color falls back to 0, which a(int) judges dark, so black at 30%
        // alpha is returned: round(255 × 0.3) = 77, giving 0x4D000000.
        int contentColor = a(context, android.R.attr.textColorPrimary, 0);
        return a(a(contentColor) ? 0xFF000000 : 0xFFFFFFFF, 0.3f);
    }

    @ColorInt
    public static int a(@ColorInt int color, float alpha) {
        // This scales the existing alpha rather than replacing it, so alpha 0x80 with 0.4 becomes
        // round(51.2) = 51.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    @ColorInt
    public static int a(Context context, @AttrRes int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The return value is computed before the finally block runs, so recycling does not
            // affect it.
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList a(Context context, @AttrRes int attr, ColorStateList fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = a.peekValue(0);
            if (value == null)
                return fallback;

            // A plain color value is wrapped by d so that it still dims when disabled; other
            // values, such as color-list resources, fall through to getColorStateList.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
                return d(context, value.data);


            ColorStateList stateList = a.getColorStateList(0);
            if (stateList != null)
                return stateList;
            return fallback;
        } finally {
            a.recycle();
        }
    }

    public static String a(Context context, @AttrRes int attr) {
        TypedValue v = new TypedValue();
        // resolveRefs is true, so a reference to a string resource is followed to its value before
        // the string field is read.
        context.getTheme().resolveAttribute(attr, v, true);

        return (String) v.string;
    }

    public static GravityEnum a(Context context, @AttrRes int attr, GravityEnum fallback) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // Encodes fallback in the stored index order START 0, CENTER 1, END 2, so an unset
            // attribute maps back to the fallback itself. E.g. fallback END gives default 2 and
            // returns END; any stored int other than 1 or 2 yields START.
            int fallbackIndex = 0;
            switch (fallback) {
                case START:
                default:
                    break;
                case END:
                    fallbackIndex = 2;

                    break;
                case CENTER:
                    fallbackIndex = 1;

                    break;
            }

            switch (a.getInt(0, fallbackIndex)) {
                case 1:
                    return GravityEnum.CENTER;

                case 2:
                    return GravityEnum.END;

                default:
                    return GravityEnum.START;
            }
        } finally {
            a.recycle();
        }

    }

    public static Drawable b(Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Returns null when the attribute is not set.
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static int c(Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // -1 is returned when the attribute is unset.
            return a.getDimensionPixelSize(0, -1);
        } finally {
            a.recycle();
        }
    }

    public static boolean a(Context context, @AttrRes int attr, boolean fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public static boolean a(@ColorInt int color) {
        // Uses luma weights 0.299/0.587/0.114. E.g. gray 0x808080 gives darkness 1 − 128/255 ≈
        // 0.498, which is not dark, while 0x7F7F7F gives ≈ 0.502, which is dark.
        double darkness = 1.0D - (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0D;
        return darkness >= 0.5D;
    }

    public static void a(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static ColorStateList d(Context context, int selectedColor) {
        int title = a(context, android.R.attr.textColorPrimary, 0);
        // A selectedColor of 0 means no override and keeps the theme's primary text color.
        if (selectedColor != 0)
            title = selectedColor;

        // States are matched in order and the empty set matches any state, so the disabled entry
        // must come first; the disabled color keeps 40% of the color's alpha.
        int[][] states = new int[][]{{-android.R.attr.state_enabled}, new int[0]};
        int[] colors = new int[]{a(title, 0.4f), title};
        return new ColorStateList(states, colors);
    }

    public static final class ShowKeyboard implements Runnable {
        final MaterialDialog dialog;
        /**
         * The dialog provides the edit text and the builder provides the context used to reach the
         * input method service.
         */
        final MaterialDialog.Builder builder;

        public ShowKeyboard(MaterialDialog dialog, MaterialDialog.Builder builder) {
            this.dialog = dialog;
            this.builder = builder;
        }

        @Override
        public final void run() {
            // Focus is requested first so that the edit text is the view the keyboard is shown
            // for.
            this.dialog.getInputEditText().requestFocus();
            InputMethodManager imm = (InputMethodManager) this.builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, and then no keyboard is requested.
            if (imm != null) {
                imm.showSoftInput(this.dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
