/*
 * Shows short toasts from any thread by posting their creation to a Handler on the main looper.
 * Callers share one instance from getInstance, which the holder class creates when it is first
 * loaded.
 */
package cc.shinichi.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 保证线程安全
 */
public final class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示 Toast 的线程安全方法
     *
     * @param context Context
     * @param message 消息
     */
    public final void showToast(Context context, final String message) {
        final Context finalContext = context;
        // Posting instead of calling directly keeps Toast creation on the main thread even when
        // showToast runs on a worker thread, and the passed context stays referenced until the
        // post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(finalContext.getApplicationContext(), message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    static final class SingletonHolder {
        private static ToastUtils INSTANCE = new ToastUtils();

        private SingletonHolder() {
        }
    }
}
