package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

/**
 * Stand-in for OkGo's request base: collects tag, params and headers, then runs the call on
 * OkGo's okhttp client, either at once ({@link #execute()}) or with a callback whose results
 * arrive on the main thread. T is the callback's body type, R the concrete request type.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    /**
     * Nothing is taken from OkGo's common params and headers here, unlike the library's request,
     * which starts with them.
     */
    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value leaves the param out. */
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The okhttp request: url, method and body of this kind of request. */
    protected abstract okhttp3.Request.Builder build();

    private Call newCall() {
        okhttp3.Request request = build().headers(headers.build()).tag(tag).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /** Runs the request on this thread. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Calls onStart here, runs the request in the background and hands its result to onSuccess
     * or onError, then onFinish, on the main thread. HTTP 404 and 5xx are errors
     * ({@link HttpException}); a cancelled call reports nothing.
     */
    public void execute(AbsCallback<?> callback) {
        enqueue(callback);
    }

    private <C> void enqueue(final AbsCallback<C> callback) {
        callback.onStart((Request<C, ? extends Request>) this);
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Response<C> response = new Response<>();
                response.b = e;
                deliver(call, callback, response);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<C> response = new Response<>();
                response.d = raw;
                try {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        throw new HttpException(response);
                    }
                    response.a = callback.convertResponse(raw);
                } catch (Throwable t) {
                    response.b = t;
                } finally {
                    raw.close();
                }
                deliver(call, callback, response);
            }
        });
    }

    private static <C> void deliver(Call call, AbsCallback<C> callback, Response<C> response) {
        if (call.isCanceled()) {
            return;
        }
        HttpUtils.runOnUiThread(() -> {
            if (response.b == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
