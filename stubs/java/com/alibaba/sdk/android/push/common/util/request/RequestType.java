package com.alibaba.sdk.android.push.common.util.request;

/**
 * Stand-in for the Alibaba push SDK (not served): the kinds of request sent to the push server.
 */
public enum RequestType {
    ON_APP_START(1),
    LIST_TAGS(2),
    LIST_ALIASES(3),
    CONFIG(4),
    CHECK_PUSH_STATUS(5);

    private final int value;

    RequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
