package com.amap.api.track.query.model;

/** Stand-in for AMap's new-terminal answer: the terminal id. */
public class AddTerminalResponse extends BaseResponse {
    private final long tid;

    public AddTerminalResponse(long tid, String errorMsg) {
        super(errorMsg);
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
