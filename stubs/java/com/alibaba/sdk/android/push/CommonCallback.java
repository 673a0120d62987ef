package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Alibaba push SDK (not served): the result callback of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
