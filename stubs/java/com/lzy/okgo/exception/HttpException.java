package com.lzy.okgo.exception;

import com.lzy.okgo.model.Response;

/** Stand-in for OkGo's HTTP error: an answer whose status counts as failure. */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(Response<?> response) {
        super("HTTP " + response.d.code() + " " + response.d.message());
        code = response.d.code();
    }

    public int code() {
        return code;
    }
}
