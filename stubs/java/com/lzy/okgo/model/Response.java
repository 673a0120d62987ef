package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response, with the field names the app reads: a the body, b the error,
 * d the okhttp response (null when no answer came).
 */
public final class Response<T> {
    public T a;
    public Throwable b;
    public okhttp3.Response d;

    public T body() {
        return a;
    }

    public Throwable getException() {
        return b;
    }

    public String message() {
        return d == null ? null : d.message();
    }
}
