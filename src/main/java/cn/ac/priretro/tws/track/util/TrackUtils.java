/*
 * Drives continuous location tracking on the AMap track service for this device. It finds or adds
 * a terminal keyed by DeviceInfo.deviceId, starts the track service, then gathers points into a
 * track whose id is kept in settings under trackId. Every step is asynchronous, so state lives in
 * static fields that the callbacks update: terminalId, plus the tracking and gathering flags that
 * decide what each answer does next. start must run first because it creates the client that every
 * other call uses.
 */
package cn.ac.priretro.tws.track.util;

import android.util.Log;

import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.track.DeviceInfo;
import cn.ac.priretro.tws.track.callback.TrackCallback;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

public final class TrackUtils {

    // 轨迹服务 ID
    public static final long serviceId = 113812;

    private static AMapTrackClient client;

    /**
     * Written only when a track is added; other code reads the stored trackId setting instead.
     */
    private static long trackId = 0;

    /**
     * Stays 0 until a terminal query or add succeeds; createTrack and stopTrack both send it.
     */
    private static long terminalId = 0;

    /**
     * These flags change only in the lifecycle callbacks on the codes they accept, never in start
     * or stop themselves.
     */
    private static boolean gathering = false;

    private static boolean tracking = false;

    /** Failed starts retried since start(); a lasting error ends them after three. */
    private static int retries = 0;

    /**
     * startTrack, startGather and both stops all use this listener, so every status answer arrives
     * here.
     */
    private static OnTrackLifecycleListener trackListener = new OnTrackLifecycleListener() {
        @Override
        public void onBindServiceCallback(int status, String msg) {
            Log.w("TrackUtils", "onBindServiceCallback, status: " + status + ", msg: " + msg);
        }

        @Override
        public void onStartTrackCallback(int status, String msg) {
            // Either accepted code marks the service as running. Gathering then starts into the
            // stored track, or, when none is stored (-1), waits for createTrack.
            if (status == 2005 || status == 2006) {
                tracking = true;
                if (!gathering) {

                    long id = SettingsStore.getInstance().prefs.getLong("trackId", -1);
                    Log.w("TrackUtils", "start gather: " + id);
                    if (id == -1) {
                        // The new track's answer sets its id and starts the gather.
                        createTrack();
                        return;
                    } else {
                        client.setTrackId(id);
                    }
                    client.startGather(trackListener);
                } else {
                    Log.w("TrackUtils", "已经启动采集服务");
                }
            } else if (status == 2007) {
                // Runs the same steps as the two codes above.
                tracking = true;
                if (!gathering) {

                    long id = SettingsStore.getInstance().prefs.getLong("trackId", -1);
                    Log.w("TrackUtils", "start gather: " + id);
                    if (id == -1) {
                        // The new track's answer sets its id and starts the gather.
                        createTrack();
                        return;
                    } else {
                        client.setTrackId(id);
                    }
                    client.startGather(trackListener);
                } else {
                    Log.w("TrackUtils", "已经启动采集服务");
                }
            } else {
                Log.e("TrackUtils", "error onStartTrackCallback, status: " + status + ", msg: " + msg);
                // The post-increment allows three retries: retries 0, 1 and 2 retry, and the
                // fourth failure stops. Retries pass false, so they add no new track.
                if (retries++ < 3) {
                    queryAndStartTrack(false);
                }
            }
        }

        @Override
        public void onStopTrackCallback(int status, String msg) {
            // Only this code clears both flags; any other answer leaves them set, so a later stop
            // sends the stops again.
            if (status == 2014) {
                tracking = false;
                gathering = false;
            } else {
                Log.w("TrackUtils", "error onStopTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStartGatherCallback(int status, String msg) {
            if (status == 2010) {
                gathering = true;
            } else if (status == 2009) {
                gathering = true;
            } else {
                Log.e("TrackUtils", "error onStartGatherCallback, status: " + status + ", msg: " + msg);
                // Gather failures draw on the same counter as track start failures, so the three
                // retries cover both kinds together.
                if (retries++ >= 3) {
                    return;
                }
                // The retry reuses the stored track id, or adds a track when none is stored.
                if (!gathering) {

                    long id = SettingsStore.getInstance().prefs.getLong("trackId", -1);
                    Log.w("TrackUtils", "start gather: " + id);
                    if (id == -1) {
                        // The new track's answer sets its id and starts the gather.
                        createTrack();
                        return;
                    } else {
                        client.setTrackId(id);
                    }
                    client.startGather(trackListener);
                } else {
                    Log.w("TrackUtils", "已经启动采集服务");
                }
            }
        }

        @Override
        public void onStopGatherCallback(int status, String msg) {
            if (status == 2013) {
                gathering = false;
            } else {
                Log.e("TrackUtils", "error onStopGatherCallback, status: " + status + ", msg: " + msg);
            }
        }
    };


    /**
     * Each call builds a new client and restarts the retry count.
     */
    public static void start() {
        client = new AMapTrackClient(Utils.getApp().getApplicationContext());

        // Sets the client's two intervals to 3 and 20 and its cache size to 50 before any request.
        client.setInterval(3, 20);
        client.setCacheSize(50);

        retries = 0;
        queryAndStartTrack(true);
    }

    private static void queryAndStartTrack(final boolean createTrackFirst) {

        Log.i("TrackUtils", "start track");

        // The terminal is looked up by device id within serviceId; an existing one is reused, and
        // otherwise one is added first.
        client.queryTerminal(new QueryTerminalRequest(serviceId, DeviceInfo.deviceId), new TrackCallback() {

            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse response) {
                if (response.isSuccess()) {
                    if (response.isTerminalExist()) {
                        terminalId = response.getTid();
                        // Only the call from start adds a fresh track here. startTrack is sent
                        // without waiting for it, and its answer later overwrites the stored
                        // trackId.
                        if (createTrackFirst) {
                            createTrack();
                        }

                        TrackParam trackParam = new TrackParam(serviceId, terminalId);
                        client.startTrack(trackParam, trackListener);
                    } else {
                        // A newly added terminal goes straight to startTrack with no track add, so
                        // the start callback uses the stored id or creates one.
                        client.addTerminal(new AddTerminalRequest(DeviceInfo.deviceId, serviceId), new TrackCallback() {
                            @Override
                            public void onCreateTerminalCallback(AddTerminalResponse response) {
                                if (response.isSuccess()) {
                                    terminalId = response.getTid();
                                    TrackParam trackParam = new TrackParam(serviceId, terminalId);

                                    client.startTrack(trackParam, trackListener);
                                } else {
                                    Log.e("TrackUtils", "网络请求失败，" + response.getErrorMsg());
                                }
                            }
                        });
                    }
                } else {
                    Log.e("TrackUtils", "网络请求失败，" + response.getErrorMsg());
                }
            }
        });
    }


    /**
     * Needs terminalId set; every caller runs only after a terminal answer has set it.
     */
    private static void createTrack() {
        client.addTrack(new AddTrackRequest(serviceId, terminalId), new TrackCallback() {
            @Override
            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                if (addTrackResponse.isSuccess()) {
                    // The new id replaces the stored one, so later starts gather into this track.
                    trackId = addTrackResponse.getTrid();

                    SettingsStore.getInstance().prefs.edit().putLong("trackId", trackId).apply();
                    // A start that found no stored track waits for this one to gather into it.
                    if (tracking && !gathering) {
                        client.setTrackId(trackId);
                        client.startGather(trackListener);
                    }
                } else {
                    Log.e("TrackUtils", "网络请求失败，" + addTrackResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Does nothing before start has made a client. Each stop is sent only for a part the flags
     * show running, and the flags clear once the callbacks confirm.
     */
    public static void stop() {
        if (client == null) {
            return;
        }
        Log.i("TrackUtils", "stop track");
        if (gathering) {
            client.stopGather(trackListener);
        }
        if (tracking) {
            client.stopTrack(new TrackParam(serviceId, terminalId), trackListener);
        }
    }
}
