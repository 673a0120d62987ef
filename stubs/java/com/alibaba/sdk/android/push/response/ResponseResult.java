package com.alibaba.sdk.android.push.response;

/**
 * Stand-in for the Alibaba push SDK (not served): the outcome of a push service call, which
 * {@link CallbackConverter} hands to a CommonCallback by its type.
 */
public class ResponseResult {

    private final int type;
    private final int code;
    private final String message;

    public ResponseResult(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
