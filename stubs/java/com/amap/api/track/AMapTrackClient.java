package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AMap's track service client. The service's side (terminals, their tracks and the
 * points gathered into them) is kept in this process for all clients. Gathering takes GPS fixes
 * from android.location.LocationManager at the gather interval and stores each at once as a
 * point of the current track (track id 0: the terminal's points outside any track). Queries
 * answer from what is stored. Every answer reaches its listener on the main thread.
 */
public class AMapTrackClient {
    /** Terminal id by service id and terminal name. */
    private static final Map<String, Long> terminals = new HashMap<>();
    /** Points by terminal id, then track id. */
    private static final Map<Long, Map<Long, List<Point>>> tracks = new HashMap<>();
    private static long lastId;

    private final LocationManager manager;
    private int gatherInterval = 5;
    private int packInterval = 30;
    private int cacheSize;
    private long trackId;
    private TrackParam started;
    private boolean gathering;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (started != null) {
                pointsOf(started.tid).computeIfAbsent(trackId, k -> new ArrayList<>())
                        .add(new Point(fix.getLatitude(), fix.getLongitude(), fix.getTime()));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapTrackClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Gather and pack intervals in seconds (the stand-in stores points without packing). */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    /**
     * Only stored; this stub keeps every gathered point in memory with no cache limit, unlike the
     * AMap SDK, where this sets the size of the local point cache.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void queryTerminal(QueryTerminalRequest request, OnTrackListener listener) {
        Long tid = terminals.get(request.sid + "/" + request.terminal);
        QueryTerminalResponse response = new QueryTerminalResponse(tid == null ? 0 : tid, null);
        post(() -> listener.onQueryTerminalCallback(response));
    }

    public void addTerminal(AddTerminalRequest request, OnTrackListener listener) {
        String key = request.sid + "/" + request.terminal;
        AddTerminalResponse response;
        if (terminals.containsKey(key)) {
            response = new AddTerminalResponse(0, "terminal already exists: " + request.terminal);
        } else {
            terminals.put(key, ++lastId);
            response = new AddTerminalResponse(lastId, null);
        }
        post(() -> listener.onCreateTerminalCallback(response));
    }

    public void addTrack(AddTrackRequest request, OnTrackListener listener) {
        AddTrackResponse response;
        if (terminals.containsValue(request.tid)) {
            pointsOf(request.tid).put(++lastId, new ArrayList<>());
            response = new AddTrackResponse(lastId, null);
        } else {
            response = new AddTrackResponse(0, "no such terminal: " + request.tid);
        }
        post(() -> listener.onAddTrackCallback(response));
    }

    public void startTrack(TrackParam param, OnTrackLifecycleListener listener) {
        boolean already = started != null;
        started = param;
        post(() -> listener.onStartTrackCallback(already ? 2006 : 2005,
                already ? "track service already started" : "track service started"));
    }

    public void startGather(OnTrackLifecycleListener listener) {
        boolean already = gathering;
        if (!already) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gatherInterval * 1000L, 0,
                    fixListener, Looper.getMainLooper());
            gathering = true;
        }
        post(() -> listener.onStartGatherCallback(already ? 2009 : 2010,
                already ? "already gathering" : "gathering started"));
    }

    public void stopGather(OnTrackLifecycleListener listener) {
        manager.removeUpdates(fixListener);
        gathering = false;
        post(() -> listener.onStopGatherCallback(2013, "gathering stopped"));
    }

    public void stopTrack(TrackParam param, OnTrackLifecycleListener listener) {
        boolean wasGathering = gathering;
        manager.removeUpdates(fixListener);
        gathering = false;
        started = null;
        post(() -> {
            if (wasGathering) {
                listener.onStopGatherCallback(2013, "gathering stopped");
            }
            listener.onStopTrackCallback(2014, "track service stopped");
        });
    }

    /** The terminal's tracks (or the one asked for) with their points in the window, one page. */
    public void queryTerminalTrack(QueryTrackRequest request, OnTrackListener listener) {
        QueryTrackResponse response;
        if (!terminals.containsValue(request.tid)) {
            response = new QueryTrackResponse(null, "no such terminal: " + request.tid);
        } else {
            List<Track> found = new ArrayList<>();
            for (Map.Entry<Long, List<Point>> track : pointsOf(request.tid).entrySet()) {
                if (request.trid != -1 && request.trid != track.getKey()) {
                    continue;
                }
                List<Point> points = new ArrayList<>();
                for (Point point : track.getValue()) {
                    if (point.getTime() >= request.startTime && point.getTime() <= request.endTime) {
                        points.add(point);
                    }
                }
                if (!points.isEmpty()) {
                    found.add(new Track(track.getKey(), points));
                }
            }
            int from = Math.min(found.size(), Math.max(0, request.page - 1) * request.pageSize);
            response = new QueryTrackResponse(new ArrayList<>(found.subList(from,
                    Math.min(found.size(), from + request.pageSize))), null);
        }
        post(() -> listener.onQueryTrackCallback(response));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Map<Long, List<Point>> pointsOf(long tid) {
        return tracks.computeIfAbsent(tid, k -> new LinkedHashMap<>());
    }
}
