/*
 * Routes a ResponseResult to a CommonCallback and, on failure, also to the push dispatcher's error
 * report. dispatch picks the rule by result type. Types 1 and 4 compare the code with a fixed
 * success code. Every other type asks a cached ErrorCodeInfo table for the code string, the
 * message and whether the result counts as success. Each failure goes through notifyError, which
 * reports it with the current user's app key.
 */
package com.alibaba.sdk.android.push.response;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.error.ErrorCodeInfo;
import com.alibaba.sdk.android.push.common.code.ErrorCode;
import com.alibaba.sdk.android.push.common.code.ResultCode;
import com.alibaba.sdk.android.ams.common.config.AmsUserInfo;
import com.alibaba.sdk.android.ams.common.config.AmsConfigManager;
import com.alibaba.sdk.android.push.dispatch.PushDispatcher;

import java.util.HashMap;
import java.util.Map;

public class CallbackConverter {

    static AmsLogger logger = AmsLogger.getLogger("MPS:CallbackConvert");

    /**
     * Code tables for result types that have no case of their own in dispatch. The static block
     * registers type 2; dispatch adds the table of any other type on first use.
     */
    static Map<Integer, ErrorCodeInfo> errorInfos = new HashMap<Integer, ErrorCodeInfo>();

    static {
        errorInfos.put(2, new ErrorCodeInfo(2));
    }

    /**
     * The callback may be null and is then skipped, but a failure is still passed to notifyError,
     * so error reporting does not depend on a caller listening.
     */
    public static void dispatch(CommonCallback callback, ResponseResult responseResult) {
        int type = responseResult.getType();
        switch (type) {
            case 1:
                // Type 1 counts as success only when the code equals ErrorCode.OK, and the raw
                // message goes to onSuccess. Any other code is passed on as its decimal string, so
                // code 5 becomes "5".
                if (responseResult.getCode() != ErrorCode.OK.getCode()) {
                    if (callback != null) {
                        callback.onFailed(String.valueOf(responseResult.getCode()),
                                responseResult.getMessage());
                    }
                    notifyError(String.valueOf(responseResult.getCode()), responseResult.getMessage());
                } else if (callback != null) {
                    callback.onSuccess(responseResult.getMessage());
                }

                break;
            case 4:
                // Type 4 follows the same flow as type 1 but checks the code against
                // ResultCode.SUCCESS instead of ErrorCode.OK.
                if (responseResult.getCode() != ResultCode.SUCCESS.getCode()) {
                    if (callback != null) {
                        callback.onFailed(String.valueOf(responseResult.getCode()),
                                responseResult.getMessage());
                    }
                    notifyError(String.valueOf(responseResult.getCode()), responseResult.getMessage());
                } else if (callback != null) {
                    callback.onSuccess(responseResult.getMessage());
                }
                break;

            default:
                ErrorCodeInfo errorCodeInfo = errorInfos.get(type);
                // Caching the table by type lets later results of the same type reuse it instead
                // of building a new ErrorCodeInfo each time.
                if (errorCodeInfo == null) {
                    errorCodeInfo = new ErrorCodeInfo(type);
                    errorInfos.put(type, errorCodeInfo);
                }
                String errorCode = errorCodeInfo.getErrorCode(responseResult.getCode());
                boolean process = errorCodeInfo.shouldProcess(responseResult.getCode());
                String message = errorCodeInfo.getMessage(responseResult.getCode());
                logger.i("[AMS]" + "errorCode:" + errorCode + " -- process:" + process + " -- message:" + message);

                // When the table marks the code as processable, onSuccess receives the table's
                // message rather than the response's own message.
                if (process) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(errorCode, message);
                    }
                    notifyError(errorCode, message);
                }
                break;
        }


    }

    /**
     * Sends the error to the dispatcher with the configured user's app key. If either the
     * dispatcher or the user info is missing, nothing is reported.
     */
    private static void notifyError(String code, String msg) {
        AmsUserInfo userInfo = AmsConfigManager.getUserInfo();
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        if (dispatcher != null && userInfo != null) {
            dispatcher.reportError(code, msg, userInfo.getAppKey());
        }
    }
}
