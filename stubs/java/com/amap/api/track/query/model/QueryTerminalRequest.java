package com.amap.api.track.query.model;

/** Stand-in for AMap's terminal lookup: service id and terminal name. */
public class QueryTerminalRequest {
    public final long sid;
    public final String terminal;

    public QueryTerminalRequest(long sid, String terminal) {
        this.sid = sid;
        this.terminal = terminal;
    }
}
