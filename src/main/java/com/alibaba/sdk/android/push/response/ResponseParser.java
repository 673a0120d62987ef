/*
 * Turns push-server HTTP responses into result strings, or into PushExceptions that carry an
 * ErrorCode code. parseResponse works on a status and body already in hand, while parseConnection
 * reads the body itself through readBody. Both reject any status other than 200 and map a non-OK
 * JSON "code" to an ErrorCode through codeMap. Both then hand the "data" field to parseData, which
 * returns the one field that matters for the request type. App-start requests in parseResponse
 * take their own path, checking a "result" field instead of "code".
 */
package com.alibaba.sdk.android.push.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.sdk.android.push.exception.PushException;
import com.alibaba.sdk.android.push.common.code.ErrorCode;
import com.alibaba.sdk.android.push.common.util.request.RequestType;

public class ResponseParser {

    /**
     * Maps the server's code strings to ErrorCode values. Codes missing from this map are reported
     * as UNKNOWN_ERROR by both parsers.
     */
    public static Map<String, ErrorCode> codeMap = new HashMap<String, ErrorCode>();

    static {
        codeMap.put("OK", ErrorCode.OK);
        codeMap.put("MissingParam", ErrorCode.MISSING_PARAM);
        codeMap.put("InvalidParam", ErrorCode.INVALID_PARAM);
        codeMap.put("SignNotMatch", ErrorCode.SIGN_NOT_MATCH);
        codeMap.put("TagError", ErrorCode.TAG_ERROR);
        codeMap.put("AliasError", ErrorCode.ALIAS_ERROR);
        codeMap.put("InternalError", ErrorCode.INTERNAL_ERROR);
    }

    public static String parseResponse(int requestType, int httpCode, String body) throws PushException {

        String result = "";
        try {

            // This PushException is not a JSONException, so it passes through the catch below
            // unchanged.
            if (httpCode != 200) {
                throw new PushException(
                        "got http error return, with http errorCode:" + httpCode,
                        ErrorCode.CONNECTION_FAIL.getCode(), 1);
            }

            if (requestType == RequestType.ON_APP_START.getValue()) {
                JSONObject jObject = new JSONObject(body);
                if (jObject.has("result")) {
                    String content = jObject.getString("result");
                    // The comparison ignores case, so "ok" also yields "success".
                    if (content.equalsIgnoreCase("OK")) {
                        result = "success";
                    } else {
                        throw new PushException("结果解析出错: content="
                                + (body == null ? "null" : body),
                                ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
                    }

                } else if (jObject.has("errorMsg")) {
                    // A body without "result" but with "errorMsg" carries the server's reason,
                    // which is copied into the exception text.
                    String errorStr = jObject.getString("errorMsg");
                    throw new PushException(
                            "onAppStart upload failed. errorMsg:" + errorStr,
                            ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
                } else {

                    throw new PushException("结果解析出错: content="
                            + (body == null ? "null" : body),
                            ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
                }
            } else {
                JSONObject jObject = new JSONObject(body);
                String code = jObject.getString("code");

                // For example, {"code":"TagError","message":"x"} throws with TAG_ERROR's code and
                // its message followed by ":x". A code that is absent from codeMap throws
                // UNKNOWN_ERROR instead.
                if (!code.equals("OK")) {
                    String errorStr = jObject.getString("message");
                    if (!codeMap.containsKey(code)) {
                        throw new PushException(
                                ErrorCode.UNKNOWN_ERROR + "errorMessage:"
                                        + (errorStr == null ? "null" : errorStr),
                                ErrorCode.UNKNOWN_ERROR.getCode(), 1);
                    }
                    ErrorCode errorEnum = codeMap.get(code);
                    throw new PushException(errorEnum.getMessage() + ":" + errorStr,
                            errorEnum.getCode(), 1);
                }

                // An OK body without a "data" field returns the empty string set at the top of the
                // method.
                if (jObject.has("data")) {
                    String data = jObject.getString("data");
                    result = parseData(requestType, data);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, a missing "code" or "message" field, or a value of the wrong type
            // all end here as REPONSE_PARSE_ERROR, with the whole body in the text.
            throw new PushException("结果解析出错: content="
                    + (body == null ? "null" : body),
                    ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
        }

        return result;

    }

    /**
     * Parses data as its own JSON object and returns one field chosen by request type. Request
     * types other than the four listed count as a parse error.
     */
    public static String parseData(int requestType, String data) throws PushException {
        String result = "";
        try {
            JSONObject jObject = new JSONObject(data);
            if (requestType == RequestType.LIST_TAGS.getValue()) {
                result = jObject.getString("tags");
            } else if (requestType == RequestType.LIST_ALIASES.getValue()) {
                result = jObject.getString("alias");

            } else if (requestType == RequestType.CONFIG.getValue()) {
                result = jObject.getString("deviceId");
            } else if (requestType == RequestType.CHECK_PUSH_STATUS.getValue()) {
                // The flag is turned into text, so {"status":true} gives "on" and {"status":false}
                // gives "off".
                boolean openStatus = jObject.getBoolean("status");
                if (openStatus) {
                    result = "on";
                } else {
                    result = "off";
                }
            } else {
                throw new PushException("结果解析出错: content="
                        + (data == null ? "null" : data),
                        ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
            }
        } catch (JSONException e) {
            throw new PushException("结果解析出错: content="
                    + (data == null ? "null" : data),
                    ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
        }

        return result;
    }

    public static String parseConnection(int requestType, HttpURLConnection urlConnection) throws PushException {
        String result = "";
        String body = null;

        try {
            // Reading the status code sends the request if it has not been sent yet, so a
            // connection failure surfaces as an IOException and is mapped to IO_ERROR below.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new PushException("got http error return, with http errorCode:"
                        + urlConnection.getResponseCode(), ErrorCode.CONNECTION_FAIL.getCode(), 1);
            }

            // The body is read only after the status check passes, so an error page is never
            // parsed as JSON.
            body = readBody(urlConnection);

            JSONObject jObject = new JSONObject(body);
            String code = jObject.getString("code");

            // This method has no app-start branch, so every request type is checked against the
            // "code" field in the same way as parseResponse's second branch.
            if (!code.equals("OK")) {
                String errorStr = jObject.getString("message");
                if (!codeMap.containsKey(code)) {
                    throw new PushException(ErrorCode.UNKNOWN_ERROR + "errorMessage:"
                            + (errorStr == null ? "null" : errorStr), ErrorCode.UNKNOWN_ERROR.getCode(), 1);
                }
                ErrorCode errorEnum = codeMap.get(code);
                throw new PushException(errorEnum.getMessage() + ":" + errorStr, errorEnum.getCode(), 1);
            }

            if (jObject.has("data")) {
                String data = jObject.getString("data");
                result = parseData(requestType, data);
            }
        } catch (IOException e) {
            // An interrupted read in readBody throws InterruptedIOException, a subclass of
            // IOException, so it also ends here as IO_ERROR.
            throw new PushException("network Io error", ErrorCode.IO_ERROR.getCode(), 1);
        } catch (JSONException e) {
            throw new PushException("结果解析出错: content="
                    + (body == null ? "null" : body),
                    ErrorCode.REPONSE_PARSE_ERROR.getCode(), 1);
        }

        return result;
    }

    private static String readBody(HttpURLConnection urlConnection) throws IOException {
        InputStream inStream = urlConnection.getInputStream();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);

        // An interrupt ends the loop; the thread stays interrupted and the cut-off body fails as
        // an I/O error instead of being decoded.
        while (!Thread.currentThread().isInterrupted()) {
            int len = inStream.read(buffer);
            if (len == -1) {
                break;
            }
            outStream.write(buffer, 0, len);
        }
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("body read interrupted");
        }

        // Decoding waits until all bytes are collected, so a multi-byte UTF-8 character split
        // across two reads is still decoded whole.
        return new String(outStream.toByteArray(), "utf-8");
    }
}
