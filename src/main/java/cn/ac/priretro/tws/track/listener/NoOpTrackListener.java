/*
 * Gives every track lifecycle callback an empty body, for track client calls that need a listener
 * but ignore the status answers.
 */
package cn.ac.priretro.tws.track.listener;

import com.amap.api.track.OnTrackLifecycleListener;

public final class NoOpTrackListener implements OnTrackLifecycleListener {

    @Override
    public void onBindServiceCallback(int status, String msg) {

    }

    @Override
    public void onStartGatherCallback(int status, String msg) {

    }

    @Override
    public void onStartTrackCallback(int status, String msg) {

    }

    @Override
    public void onStopGatherCallback(int status, String msg) {

    }

    @Override
    public void onStopTrackCallback(int status, String msg) {

    }
}
