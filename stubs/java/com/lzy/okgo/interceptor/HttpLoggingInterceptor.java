package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo's logging interceptor: at BASIC it logs each request line and the answer's
 * status and time to a java.util.logging logger named by the tag, at colorLevel.
 */
public class HttpLoggingInterceptor implements Interceptor {
    /**
     * OkGo also offers HEADERS and BODY levels, which log more.
     */
    public enum Level { NONE, BASIC }

    public java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;
    private Level printLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long millis = (System.nanoTime() - start) / 1000000;
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + millis + "ms)");
        return response;
    }
}
