package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's callback base: turns the okhttp response into T in the background; the
 * other methods run on the main thread. a/b/c are the success, cache-hit and error methods under
 * the names the app's string callbacks override; onSuccess and onError hand on to them.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onSuccess(Response<T> response) {
        a(response);
    }

    public void onError(Response<T> response) {
        c(response);
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    public void a(Response<T> response) {
    }

    /** A cached answer: this stand-in keeps no cache, so only a subclass calls it. */
    public void b(Response<T> response) {
    }

    public void c(Response<T> response) {
    }
}
