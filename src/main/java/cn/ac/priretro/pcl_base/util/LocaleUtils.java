/*
 * Saves the chosen language in SpUtils as language_country, or as an empty string to follow the
 * system. Applies it to a Context's resources and to the JVM default locale. Then restarts the app
 * in a fresh task so every activity is rebuilt with the new language.
 */
package cn.ac.priretro.pcl_base.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用语言：选择保存在SpUtils（"" 为跟随系统），每个新建的Activity和应用本身都用它
 */
public final class LocaleUtils {

    private static final String KEY_LOCALE = "KEY_LOCALE";

    private LocaleUtils() {
    }

    /**
     * 保存并应用语言（followSystem 时跟随系统），然后重启到 activityClassName（"" 为启动页）
     */
    public static void applyLocale(Locale locale, String activityClassName, boolean followSystem) {
        // Example: Locale.SIMPLIFIED_CHINESE is saved as zh_CN; a locale with no country is saved
        // as en_, with an empty country part.
        SpUtils.put(KEY_LOCALE, followSystem ? "" : locale.getLanguage() + "_" + locale.getCountry());
        // Updates the application resources before the restart, so the relaunched activity already
        // sees the new configuration.
        applySaved(Utils.getApp());

        Intent intent;
        if (StringUtils.isEmpty(activityClassName)) {
            intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(AppInfo.getAppPackageName());
        } else {
            intent = new Intent().setClassName(Utils.getApp(), activityClassName);
        }
        // CLEAR_TASK together with NEW_TASK finishes every activity in the existing task, so none
        // keeps the old language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * 把保存的语言用到context的资源上
     */
    static void applySaved(Context context) {
        String saved = SpUtils.get(KEY_LOCALE, "");
        Locale target = saved.isEmpty() ? Resources.getSystem().getConfiguration().locale
                : new Locale(saved.substring(0, saved.indexOf('_')), saved.substring(saved.indexOf('_') + 1));
        Resources resources = context.getResources();
        // Returns early when the target already matches, avoiding a needless configuration update.
        if (target.equals(resources.getConfiguration().locale)) {
            return;
        }
        Locale.setDefault(target);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(target);
        // Updates only this Resources object, so every context that should show the language needs
        // its own call.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
