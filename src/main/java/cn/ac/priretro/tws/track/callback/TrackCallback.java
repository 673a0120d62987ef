/*
 * Gives empty bodies to four listener methods: terminal query, terminal creation, track query and
 * track addition. Because the class is abstract, it is used only through subclasses.
 */
package cn.ac.priretro.tws.track.callback;

import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;

/**
 * Track query listener that ignores every answer; callers override the ones they wait for.
 */
public abstract class TrackCallback implements OnTrackListener {

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse response) {

    }

    @Override
    public void onCreateTerminalCallback(AddTerminalResponse response) {

    }

    @Override
    public void onQueryTrackCallback(QueryTrackResponse response) {

    }

    @Override
    public void onAddTrackCallback(AddTrackResponse response) {

    }
}
