package com.amap.api.track.query.entity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.List;

/** Stand-in for AMap's track: its points and their length in metres. */
public class Track {
    private final long trid;
    private final List<Point> points;

    public Track(long trid, List<Point> points) {
        this.trid = trid;
        this.points = points;
    }

    public long getTrid() {
        return trid;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Sums the straight-line distances between consecutive points here, where AMap's track gives
     * the distance its service computed.
     */
    public double getDistance() {
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            metres += PlaceList.distance(new LatLonPoint(a.getLat(), a.getLng()),
                    new LatLonPoint(b.getLat(), b.getLng()));
        }
        return metres;
    }
}
