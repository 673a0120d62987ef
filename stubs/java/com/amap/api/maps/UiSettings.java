package com.amap.api.maps;

/** Stand-in for AMap's map controls: switches the plain map only holds. */
public class UiSettings {
    boolean compassEnabled;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;
    boolean scaleControlsEnabled;

    /**
     * The setters only store each flag; no compass, zoom, location button or scale control is ever
     * drawn or hidden, unlike the AMap SDK.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
