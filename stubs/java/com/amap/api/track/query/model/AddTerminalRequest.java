package com.amap.api.track.query.model;

/** Stand-in for AMap's new-terminal request: terminal name and service id. */
public class AddTerminalRequest {
    public final String terminal;
    public final long sid;

    public AddTerminalRequest(String terminal, long sid) {
        this.terminal = terminal;
        this.sid = sid;
    }
}
