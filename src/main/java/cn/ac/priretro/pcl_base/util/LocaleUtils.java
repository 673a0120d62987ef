package cn.ac.priretro.pcl_base.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * 切换应用语言（followSystem 时用系统语言），然后重启到 activityClassName（"" 为启动页）
     */
    public static void applyLocale(Locale locale, String activityClassName, boolean followSystem) {
        Locale target = followSystem ? Resources.getSystem().getConfiguration().locale : locale;
        Locale.setDefault(target);
        Resources resources = Utils.getApp().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(target);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        Intent intent;
        if (StringUtils.isEmpty(activityClassName)) {
            intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(AppInfo.getAppPackageName());
        } else {
            intent = new Intent().setClassName(Utils.getApp(), activityClassName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(intent);
    }
}
