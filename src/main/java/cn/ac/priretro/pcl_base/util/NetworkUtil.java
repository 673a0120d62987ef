/*
 * Reports whether the active network is connected; returns false when there is no active network
 * or no ConnectivityManager.
 */
package cn.ac.priretro.pcl_base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // isConnected means the network can carry traffic, but it does not prove that the internet
        // is reachable.
        return info != null && info.isConnected();
    }
}
