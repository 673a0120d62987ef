package com.alibaba.sdk.android.push.exception;

/**
 * Stand-in for the Alibaba push SDK (not served): a failed push request with its ErrorCode code.
 */
public class PushException extends Exception {

    private final int code;

    public PushException(String message, int code, int type) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
