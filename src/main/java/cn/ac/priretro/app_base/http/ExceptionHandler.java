/*
 * Turns any throwable from a request into a ResponseThrowable that carries a numeric category code
 * and a user-facing message taken from string resources. HttpCallback passes every failure through
 * convert before it logs or shows it.
 */
package cn.ac.priretro.app_base.http;

import android.net.ParseException;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.pcl_base.util.StringUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.lzy.okgo.exception.HttpException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public final class ExceptionHandler {
    /**
     * The checks run in order and the first match wins. This matters because several of the later
     * types are subclasses of IOException.
     */
    public static ResponseThrowable convert(Throwable e) {
        // An existing ResponseThrowable passes through unchanged, keeping the code and message set
        // by HttpManager.checkResponse or by HttpCallback.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HTTP status failure gets code 1003; only the message depends on the status.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1003);
            switch (httpException.code()) {
                case 401:
                    responseThrowable.message = StringUtils.getString(R.string.http_401);
                    break;
                case 403:
                    responseThrowable.message = StringUtils.getString(R.string.http_403);
                    break;
                case 404:
                    responseThrowable.message = StringUtils.getString(R.string.http_404);
                    break;
                case 408:
                    responseThrowable.message = StringUtils.getString(R.string.http_408);
                    break;
                case 500:
                    responseThrowable.message = StringUtils.getString(R.string.http_500);
                    break;
                case 503:
                    responseThrowable.message = StringUtils.getString(R.string.http_503);
                    break;
                // Statuses without their own resource, for example 502, get the generic service
                // error text.
                default:
                    responseThrowable.message = StringUtils.getString(R.string.http_service_error);
                    break;
            }
            return responseThrowable;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            // Parse failures from either JSON library get code 1001. MalformedJsonException is an
            // IOException, so this test has to come before the IOException branch.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1001);
            responseThrowable.message = StringUtils.getString(R.string.http_data_analysis_error);
            return responseThrowable;
        } else if (e instanceof ConnectException) {
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1002);
            responseThrowable.message = StringUtils.getString(R.string.http_connection_service_failed);
            return responseThrowable;
        } else if (e instanceof SSLException) {
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1005);
            responseThrowable.message = StringUtils.getString(R.string.http_certificate_verification_failed);
            return responseThrowable;
        } else if (e instanceof ConnectTimeoutException) {
            // Connect timeouts and socket timeouts share code 1006 and the HTTP 408 message.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1006);
            responseThrowable.message = StringUtils.getString(R.string.http_408);
            return responseThrowable;
        } else if (e instanceof SocketTimeoutException) {
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1006);
            responseThrowable.message = StringUtils.getString(R.string.http_408);
            return responseThrowable;
        } else if (e instanceof UnknownHostException) {
            // An unknown host also uses code 1006, but with the connection-failed text rather than
            // the timeout text.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1006);
            responseThrowable.message = StringUtils.getString(R.string.http_connection_service_failed);
            return responseThrowable;
        } else if (e instanceof IOException) {
            // Catches the remaining IO failures not matched above. They get the same code 1002 as
            // a refused connection, but a different message.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1002);
            responseThrowable.message = StringUtils.getString(R.string.http_service_unresponsive);
            return responseThrowable;
        } else {
            // Anything else, including runtime exceptions, becomes code 1000 with the generic
            // service error text.
            ResponseThrowable responseThrowable = new ResponseThrowable(e, 1000);
            responseThrowable.message = StringUtils.getString(R.string.http_service_error);
            return responseThrowable;
        }
    }
}
