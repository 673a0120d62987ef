/*
 * Holds the process-wide Application, tracks live activities to find the top one, and moves work
 * between the main thread and a shared background pool. init must run before getApp,
 * getTopContext, getCurrentProcessName, StringUtils.getString or anything else that reads app,
 * since they all read the static field it sets. The registered ActivityLifecycle keeps an ordered
 * list whose last entry is the activity most recently created or resumed. runInBackground runs a
 * task on the pool and posts its result back to the main looper.
 */
package cn.ac.priretro.pcl_base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用上下文、Activity栈、主线程与后台任务
 */
public final class Utils {

    /**
     * Set only by init and null until then.
     */
    private static Application app;
    private static ActivityLifecycle activityLifecycle = new ActivityLifecycle();
    /**
     * A cached pool creates threads as needed and reuses idle ones, so background tasks do not
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Utils() {
    }

    /**
     * Each call makes a new Handler, but all of them post to the same main looper queue, so posts
     * keep their order.
     */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void init(Application application) {
        // On a repeated init the old callbacks are detached first, so the previous Application
        // stops updating the old list.
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(activityLifecycle);
        }
        app = application;
        // A fresh tracker starts with an empty activity list, and a reference taken earlier from
        // getActivityLifecycle keeps pointing at the old one.
        activityLifecycle = new ActivityLifecycle();
        application.registerActivityLifecycleCallbacks(activityLifecycle);
    }

    public static Application getApp() {
        return app;
    }

    /**
     * 栈顶Activity，没有时返回Application
     */
    public static Context getTopContext() {
        Activity top = activityLifecycle.getTopActivity();
        return top != null ? top : app;
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    public static String getCurrentProcessName() {
        // Matches the current pid against the running processes, and returns null when the
        // service, the list or a matching entry is missing.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 后台执行task，结果在主线程交给它的回调
     */
    public static void runInBackground(final BackgroundTask task) {
        // doInBackground runs on a pool thread, and its return value, even null, goes to the
        // callback on the main thread. If doInBackground throws, that pool task ends and nothing
        // is posted.
        EXECUTOR.execute(() -> {
            final Object result = task.doInBackground();
            mainHandler().post(() -> task.callback.onCall(result));
        });
    }

    public interface Callback<T> {
        void onCall(T result);
    }

    public abstract static class BackgroundTask {
        /**
         * A raw Callback, so the Object result reaches onCall without a type check.
         */
        private final Callback callback;

        public BackgroundTask(Callback callback) {
            this.callback = callback;
        }

        public abstract Object doInBackground();
    }

    /**
     * 记录已创建的Activity，最后一个为栈顶
     */
    public static final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        /**
         * Ordered from oldest to most recent, and each activity appears at most once because
         * moveToTop removes before it adds.
         */
        final LinkedList<Activity> activities = new LinkedList<>();
        int startedCount;

        public Activity getTopActivity() {
            return activities.isEmpty() ? null : activities.getLast();
        }

        private void moveToTop(Activity activity) {
            // Removing first keeps duplicates out: resuming A, then B, then A again leaves [B, A].
            activities.remove(activity);
            activities.addLast(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LocaleUtils.applySaved(app);
            LocaleUtils.applySaved(activity);
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counts onActivityStarted calls minus onActivityStopped calls.
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only destruction removes an entry, so a paused or stopped activity stays in the list
            // and can still be returned as top.
            activities.remove(activity);
        }
    }
}
