package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.Track;

import java.util.List;

/** Stand-in for AMap's track query answer: the tracks with their points in the window. */
public class QueryTrackResponse extends BaseResponse {
    private final List<Track> tracks;

    public QueryTrackResponse(List<Track> tracks, String errorMsg) {
        super(errorMsg);
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
