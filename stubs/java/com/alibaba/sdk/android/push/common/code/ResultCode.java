package com.alibaba.sdk.android.push.common.code;

/**
 * Stand-in for the Alibaba push SDK (not served): the result code of a type-4 push result.
 */
public enum ResultCode {
    SUCCESS(200);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
