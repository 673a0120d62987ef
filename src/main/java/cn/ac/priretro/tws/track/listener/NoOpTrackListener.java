package cn.ac.priretro.tws.track.listener;

import com.amap.api.track.OnTrackLifecycleListener;

public final class NoOpTrackListener implements OnTrackLifecycleListener {

    @Override
    public void onBindServiceCallback(int i, String s) {

    }

    @Override
    public void onStartGatherCallback(int i, String s) {

    }

    @Override
    public void onStartTrackCallback(int i, String s) {

    }

    @Override
    public void onStopGatherCallback(int i, String s) {

    }

    @Override
    public void onStopTrackCallback(int i, String s) {

    }
}
