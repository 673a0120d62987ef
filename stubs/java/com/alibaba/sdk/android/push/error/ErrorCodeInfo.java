package com.alibaba.sdk.android.push.error;

import com.alibaba.sdk.android.push.common.code.ErrorCode;

/**
 * Stand-in for the Alibaba push SDK (not served): reads the result code of one result type. A
 * code is processed (taken as success) when it is {@link ErrorCode#OK}; its message is the
 * matching ErrorCode's message, else UNKNOWN_ERROR's. Every type reads codes the same way here.
 */
public class ErrorCodeInfo {

    public ErrorCodeInfo(int type) {
    }

    public String getErrorCode(int code) {
        return String.valueOf(code);
    }

    public boolean shouldProcess(int code) {
        return code == ErrorCode.OK.getCode();
    }

    public String getMessage(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getCode() == code) {
                return errorCode.getMessage();
            }
        }
        return ErrorCode.UNKNOWN_ERROR.getMessage();
    }
}
