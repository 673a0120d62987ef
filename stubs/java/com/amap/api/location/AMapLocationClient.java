package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for AMap's location client: takes GPS fixes from android.location.LocationManager at
 * the option's interval and hands each on, on the main thread, as an AMapLocation whose address
 * parts come from the nearest place of the stand-in's place list. Without the location permission
 * it hands on one fix with error code 12.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(toAMapLocation(location));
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

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            // Only the GPS provider is asked for fixes, with no minimum distance; AMap's client
            // can also position by network and fills addresses from its online service, while here
            // they come from a local place list.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0,
                    fixListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            failed.errorCode = 12;
            failed.errorInfo = e.getMessage();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(failed);
                }
            });
        }
    }

    public void stopLocation() {
        manager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The address field is never filled here, so getAddress stays empty for every fix.
     */
    static AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        PoiItem place = PlaceList.nearest(new LatLonPoint(fix.getLatitude(), fix.getLongitude()));
        if (place != null) {
            location.country = place.getCountry();
            location.province = place.getProvinceName();
            location.city = place.getCityName();
            location.district = place.getAdName();
            location.street = place.getSnippet();
        }
        return location;
    }
}
