/*
 * Exception that wraps a failed request's cause with a numeric code and, optionally, a message
 * that can be shown.
 */
package cn.ac.priretro.app_base.http;

/**
 * 请求失败：code 与可显示的 message
 */
public class ResponseThrowable extends Exception {
    public int code;
    /**
     * Separate from getMessage(), and null when the two-argument constructor is used.
     */
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ResponseThrowable(Throwable throwable, int code, String message) {
        this(throwable, code);
        this.message = message;
    }
}
