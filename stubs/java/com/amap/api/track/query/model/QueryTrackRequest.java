package com.amap.api.track.query.model;

/**
 * Stand-in for AMap's track query. The stand-in answers from service, terminal, track (-1: all),
 * time window and page; denoise, map matching, threshold, drive mode, recoup, gap and whether
 * points are wanted are held only (points always come back).
 */
public class QueryTrackRequest {
    public final long sid;
    public final long tid;
    public final long trid;
    public final long startTime;
    public final long endTime;
    public final int page;
    public final int pageSize;

    /**
     * Denoise, mapMatch, threshold, driveMode, recoup, gap and ispoints are dropped in this stub,
     * while AMap's service applies them to the query.
     */
    public QueryTrackRequest(long sid, long tid, long trid, long startTime, long endTime, int denoise,
            int mapMatch, int threshold, int driveMode, int recoup, int gap, int ispoints, int page,
            int pageSize) {
        this.sid = sid;
        this.tid = tid;
        this.trid = trid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.page = page;
        this.pageSize = pageSize;
    }
}
