package cn.ac.priretro.app_base.util;

import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.ac.priretro.pcl_base.util.Utils;

public final class ToastUtils {

    public static void showInfoToast(@NonNull CharSequence msg) {
        es.dmoral.toasty.a.b(Utils.getApp(), msg).show();
    }

    public static void showWarningToast(@NonNull CharSequence msg) {
        es.dmoral.toasty.a.c(Utils.getApp(), msg).show();
    }

    public static void showShortToast(@NonNull CharSequence msg) {
        es.dmoral.toasty.a.a(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(@NonNull CharSequence msg) {
        es.dmoral.toasty.a.a(Utils.getApp(), msg, Toast.LENGTH_LONG).show();
    }
}
