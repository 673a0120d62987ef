package com.amap.api.services.geocoder;

/** Stand-in for AMap's forward geocoding result (the app asks for none). */
public class GeocodeResult {
}
