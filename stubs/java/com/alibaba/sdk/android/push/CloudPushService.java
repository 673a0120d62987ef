package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.common.code.ErrorCode;
import com.alibaba.sdk.android.push.response.CallbackConverter;
import com.alibaba.sdk.android.push.response.ResponseResult;

/**
 * Stand-in for the Alibaba push SDK (not served; there is no push server here): the push service
 * of this device. Its device id is made once and kept; registering succeeds locally. Messages
 * arrive as the broadcast that {@link MessageReceiver} handles.
 */
public class CloudPushService {

    private final String deviceId;

    public CloudPushService(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Registers this device; the result goes to the callback as a type-1 result. */
    public void register(Context context, CommonCallback callback) {
        // Unlike the Alibaba push SDK, no push server is contacted: the result always carries code
        // OK and this device id.
        CallbackConverter.dispatch(callback, new ResponseResult(1, ErrorCode.OK.getCode(), deviceId));
    }

    public String getDeviceId() {
        return deviceId;
    }
}
