package com.alibaba.sdk.android.push.common.code;

/**
 * Stand-in for the Alibaba push SDK (not served): the codes of push service errors.
 */
public enum ErrorCode {
    OK(0, "success"),
    MISSING_PARAM(1001, "missing parameter"),
    INVALID_PARAM(1002, "invalid parameter"),
    SIGN_NOT_MATCH(1003, "signature does not match"),
    TAG_ERROR(1004, "tag error"),
    ALIAS_ERROR(1005, "alias error"),
    INTERNAL_ERROR(1006, "internal server error"),
    CONNECTION_FAIL(1101, "connection failed"),
    REPONSE_PARSE_ERROR(1102, "response parse error"),
    IO_ERROR(1103, "network io error"),
    UNKNOWN_ERROR(1999, "unknown error");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
