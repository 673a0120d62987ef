/*
 * Shows MaterialDialogs confirmation dialogs. Every overload ends in the four-argument version,
 * which always has a confirm button and adds a cancel button only when at least one callback is
 * non-null.
 */
package cn.ac.priretro.app_base.util;

import android.content.Context;

import cn.ac.priretro.app_base.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogUtils {


    /**
     * 简单确认窗口
     *
     * @param runnable 点击确认后执行的回调函数
     */
    public static void showConfirmDialog(Context context,
                                         String content,
                                         Runnable runnable) {
        showConfirmDialog(context, content, runnable, null);
    }

    /**
     * 简单确认窗口
     *
     * @param runOnConfirm 点击确认后执行的回调函数
     */
    public static void showConfirmDialog(Context context,
                                         String content,
                                         Runnable runOnConfirm,
                                         Runnable runOnCancel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.content(content);
        builder.positiveText(R.string.app_confirm);
        // The confirm action is always wired; runOnConfirm checks for null, so a null callback
        // makes the button run nothing.
        builder.onPositive((dialog, action) -> runOnConfirm(runOnConfirm, dialog, action));

        // With both callbacks null, as the two-argument overload passes, the dialog has only a
        // confirm button. With only a confirm callback given, cancel is still shown but runs
        // nothing.
        if (runOnConfirm != null || runOnCancel != null) {
            builder.negativeText(R.string.app_cancel);
            builder.negativeColorRes(R.color.app_text_2);
            // Cancel goes through runOnCancel, which skips a null runnable the same way the
            // confirm path does.
            builder.onNegative((dialog, action) -> runOnCancel(runOnCancel, dialog, action));
        }

        builder.show();
    }

    private static void runOnConfirm(Runnable runOnConfirm, MaterialDialog dialog, DialogAction action) {
        if (runOnConfirm != null) {
            runOnConfirm.run();
        }
    }

    private static void runOnCancel(Runnable runOnCancel, MaterialDialog dialog, DialogAction action) {
        if (runOnCancel != null) {
            runOnCancel.run();
        }
    }

    /**
     * 简单确认窗口
     *
     * @param content 内容
     */
    public static void showConfirmDialog(Context context, String content) {
        // Produces a notice-style dialog with a single confirm button and no callbacks.
        showConfirmDialog(context, content, null, null);
    }


}
