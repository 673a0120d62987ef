package com.amap.api.services.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in's own (no AMap class): the small place list that the geocoder, POI search, input tips
 * and location client answer from instead of AMap's servers. Read from stubs/amap-places.txt
 * (path relative to the working directory, or the system property amap.places).
 */
public final class PlaceList {
    /** Farthest a place may lie from a point and still name its province/city/district. */
    public static final double ADMIN_RADIUS = 50000;
    private static List<PoiItem> places;

    private PlaceList() {
    }

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            String path = System.getProperty("amap.places", "stubs/amap-places.txt");
            List<PoiItem> list = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    list.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]),
                            Double.parseDouble(f[2])), f[3], f[4], f[5], f[6], f[7], f[8]));
                }
            } catch (IOException e) {
                throw new IllegalStateException("AMap stand-in place list not readable: " + path, e);
            }
            places = list;
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places within radius metres of point, nearest first. */
    public static List<PoiItem> within(LatLonPoint point, double radius) {
        List<PoiItem> list = new ArrayList<>();
        for (PoiItem item : all()) {
            if (distance(point, item.point) <= radius) {
                list.add(item);
            }
        }
        Collections.sort(list, Comparator.comparingDouble(item -> distance(point, item.point)));
        return list;
    }

    /** The nearest place within {@link #ADMIN_RADIUS}, or null. */
    public static PoiItem nearest(LatLonPoint point) {
        List<PoiItem> list = within(point, ADMIN_RADIUS);
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when a place's type code is one of the "|"-separated codes (none given: any). */
    public static boolean hasType(PoiItem item, String types) {
        if (types == null || types.isEmpty()) {
            return true;
        }
        for (String type : types.split("\\|")) {
            if (type.equals(item.typeCode)) {
                return true;
            }
        }
        return false;
    }
}
