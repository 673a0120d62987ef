/*
 * Writes BLE advertising start results to the log and passes them on to the base class, changing
 * no state.
 */
package cn.ac.priretro.tws.bluetooth.scan;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.util.Log;

public final class LoggingAdvertiseCallback extends AdvertiseCallback {
    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        Log.i("MyAdvertiseCallback", "广播成功");
        super.onStartSuccess(settingsInEffect);
    }

    @Override
    public void onStartFailure(int errorCode) {
        // Data that is too large gets its own message about the 31-byte payload limit; any other
        // failure code is logged as its number.
        if (errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
            Log.e("MyAdvertiseCallback", "启动Ble广播失败 数据报文超出31字节");
        } else {
            Log.e("MyAdvertiseCallback", "启动Ble广播失败:  ".concat(String.valueOf(errorCode)));
        }
        super.onStartFailure(errorCode);
    }
}
