/*
 * Calls three pieces of the push SDK's response package directly. ResponseParser turns a request
 * type, an HTTP code and a body into a result string or a PushException. CallbackConverter routes
 * a ResponseResult to onSuccess or onFailed by type and code, and ResponseCache keeps recent
 * results per type until they expire.
 */
package com.alibaba.sdk.android.push.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.common.code.ErrorCode;
import com.alibaba.sdk.android.push.common.util.request.RequestType;
import com.alibaba.sdk.android.push.exception.PushException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The push SDK's reply rules: parsing push-server replies, handing results to callbacks, the 5 s cache. */
@RunWith(RobolectricTestRunner.class)
public class PushResponseRulesTest {

    @Test
    public void repliesParseToResultsOrToTheirErrorCodes() throws Exception {
        int start = RequestType.ON_APP_START.getValue();
        // Each request type has its own success rule. App start maps result "ok" to "success",
        // push status true gives "on", tag listing returns data.tags, and config with code OK and
        // no data gives an empty string.
        assertEquals("success", ResponseParser.parseResponse(start, 200, "{\"result\":\"ok\"}"));
        assertEquals("on", ResponseParser.parseResponse(RequestType.CHECK_PUSH_STATUS.getValue(), 200,
                "{\"code\":\"OK\",\"data\":{\"status\":true}}"));
        assertEquals("a,b", ResponseParser.parseResponse(RequestType.LIST_TAGS.getValue(), 200,
                "{\"code\":\"OK\",\"data\":{\"tags\":\"a,b\"}}"));
        assertEquals("", ResponseParser.parseResponse(RequestType.CONFIG.getValue(), 200, "{\"code\":\"OK\"}"));

        // A non-200 status fails as CONNECTION_FAIL even with a good body. An unrecognised server
        // code falls to UNKNOWN_ERROR, and type 99, which has no rule, fails as a parse error.
        assertFails(ErrorCode.CONNECTION_FAIL, start, 500, "{\"result\":\"ok\"}");
        assertFails(ErrorCode.REPONSE_PARSE_ERROR, start, 200, "{\"errorMsg\":\"no\"}");
        assertFails(ErrorCode.REPONSE_PARSE_ERROR, RequestType.CONFIG.getValue(), 200, "not json");
        assertFails(ErrorCode.TAG_ERROR, RequestType.LIST_TAGS.getValue(), 200, "{\"code\":\"TagError\",\"message\":\"m\"}");
        assertFails(ErrorCode.UNKNOWN_ERROR, RequestType.LIST_TAGS.getValue(), 200, "{\"code\":\"Odd\",\"message\":\"m\"}");
        assertFails(ErrorCode.REPONSE_PARSE_ERROR, 99, 200, "{\"code\":\"OK\",\"data\":{}}");
    }

    @Test
    public void resultsReachTheCallbackByTypeAndCode() {
        List<String> calls = new ArrayList<>();
        CommonCallback callback = new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                calls.add("ok:" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                calls.add("failed:" + errorCode + ":" + errorMessage);
            }
        };
        // Type 1 succeeds only on OK's code. Type 4 succeeds on 200 but fails on OK's code,
        // reported as 0. Type 2 replaces the server text with the ErrorCode's own message. A null
        // callback is skipped without throwing.
        CallbackConverter.dispatch(callback, new ResponseResult(1, ErrorCode.OK.getCode(), "id1"));
        CallbackConverter.dispatch(callback, new ResponseResult(1, 1004, "tag"));
        CallbackConverter.dispatch(callback, new ResponseResult(4, 200, "pushed"));
        CallbackConverter.dispatch(callback, new ResponseResult(4, ErrorCode.OK.getCode(), "zero"));
        CallbackConverter.dispatch(callback, new ResponseResult(2, ErrorCode.OK.getCode(), "server text"));
        CallbackConverter.dispatch(callback, new ResponseResult(2, 1002, "server text"));
        CallbackConverter.dispatch(null, new ResponseResult(1, 1004, "no callback"));
        assertEquals(Arrays.asList("ok:id1", "failed:1004:tag", "ok:pushed", "failed:0:zero",
                "ok:" + ErrorCode.OK.getMessage(), "failed:1002:" + ErrorCode.INVALID_PARAM.getMessage()), calls);
    }

    @Test
    public void cacheKeepsTheLatestResultOfTypes1To4ForFiveSeconds() {
        ResponseCache cache = new ResponseCache();
        // A second put for type 2 replaces the first, and type 5 lies outside 1 to 4 and is never
        // stored.
        cache.put(2, "old");
        cache.put(2, "new");
        cache.put(5, "never");
        ResponseCache.CacheEntry entry = cache.getEntry(2);
        assertEquals("new", entry.getContent());
        assertNull(cache.getEntry(5));
        // the entry as if stored 4 s, then 5 s ago
        ReflectionHelpers.setField(entry, "timestamp", System.currentTimeMillis() - 4000);
        assertEquals(entry, cache.getEntry(2));
        ReflectionHelpers.setField(entry, "timestamp", System.currentTimeMillis() - 5000);
        assertNull(cache.getEntry(2));
    }

    /**
     * fail() throws an AssertionError, which the PushException catch does not take, so a parse
     * that succeeds fails the test with the body as its message.
     */
    private static void assertFails(ErrorCode expected, int type, int httpCode, String body) {
        try {
            ResponseParser.parseResponse(type, httpCode, body);
            fail(body);
        } catch (PushException e) {
            assertEquals(body, expected.getCode(), e.getCode());
        }
    }
}
