package com.amap.api.track.query.model;

/** Stand-in for AMap's new-track request: service id and terminal id. */
public class AddTrackRequest {
    public final long sid;
    public final long tid;

    public AddTrackRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
