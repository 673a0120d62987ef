/*
 * Static helpers that report whether location is switched on and that open the system location
 * settings. isLocationEnabled normally accepts either the network or the GPS provider. For one
 * manufacturer it reads the secure location-mode setting instead.
 */
package cn.ac.priretro.app_base.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

public final class LocationServiceUtils {
    private static String TAG = LocationServiceUtils.class.getSimpleName();

    private LocationServiceUtils() {
        // The private constructor throws, so the class is only ever used through its static
        // members.
        throw new UnsupportedOperationException("u can't instantiate me...");

    }

    public interface Callback {
    }

    public static Callback listener = new Callback() {
    };

    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The passive provider is read only for the log line; it never affects the result.
        boolean passive = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        Log.i(TAG, "network:" + network + " | GPS:" + gps + " | passive:" + passive);
        // The manufacturer is made null-safe and lowercased before the substring check, so the
        // match ignores case.
        String manufacturer = StringUtils.nullToEmpty(Build.MANUFACTURER).toLowerCase();
        if (manufacturer.contains("vivo")) {
            // vivo做特殊处理
            return checkLocationMode();
        }
        return network || gps;
    }

    private static boolean checkLocationMode() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        String locationProviders;

        // On KitKat and later the LOCATION_MODE setting decides: any mode other than off counts as
        // enabled, and a missing setting returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                locationMode = Settings.Secure.getInt(Utils.getApp().getContentResolver(), Settings.Secure.LOCATION_MODE);
                Log.i(TAG, "LOCATION_MODE:" + locationMode);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Before KitKat, a non-empty LOCATION_PROVIDERS_ALLOWED string means at least one
            // provider is allowed.
            locationProviders = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is required because the settings screen is started from the
        // application context rather than from an activity.
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
