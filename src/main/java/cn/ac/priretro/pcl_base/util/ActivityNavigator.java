/*
 * Starts activities from the context that Utils reports as top, and inspects or finishes the
 * activities tracked by Utils.getActivityLifecycle().
 */
package cn.ac.priretro.pcl_base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 启动与关闭Activity，查询Activity栈
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(null, clz);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        // Whatever getTopContext returns decides whether startIntent must add NEW_TASK.
        Context context = Utils.getTopContext();
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startIntent(intent, context);
    }

    public static void startIntent(Intent intent, Context context) {
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishAllActivities() {
        // Iterates over a copy because finishing an activity can remove it from the tracked list
        // while the loop runs.
        for (Activity activity : new ArrayList<>(Utils.getActivityLifecycle().activities)) {
            activity.finish();
        }
    }

    public static Activity getTopActivity() {
        return Utils.getActivityLifecycle().getTopActivity();
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivityLifecycle().activities) {
            // Compares exact classes, so a subclass of clz does not count as a match.
            if (activity.getClass() == clz) {
                return true;
            }
        }
        return false;
    }
}
