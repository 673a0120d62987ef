/*
 * Broadcast receiver with an empty onReceive, so any broadcast delivered to it is ignored. It
 * holds a registration flag that starts false and a Handler bound to the main looper.
 */
package cn.ac.priretro.tws.keepalive.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class OnepxReceiver extends BroadcastReceiver {

    boolean isRegistered = false;

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
