package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Stand-in for AMap's map view: a plain placeholder that fills its area and draws the map's
 * polylines and markers around the camera target (no tiles).
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Empty in this stub, like the other lifecycle methods below; in the AMap SDK these calls
     * create, resume, pause, save and free the map's rendering, and onCreate must run before the
     * map is used.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xe8, 0xf0, 0xe0));
        CameraPosition camera = map.getCameraPosition();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : map.getPolylines()) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1), camera), y(points.get(i - 1), camera),
                        x(points.get(i), camera), y(points.get(i), camera), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x30, 0x60, 0xd0));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getIconBitmap() != null) {
                canvas.drawBitmap(marker.getIconBitmap(), x(marker.getPosition(), camera)
                        - marker.getIconBitmap().getWidth() / 2f, y(marker.getPosition(), camera)
                        - marker.getIconBitmap().getHeight(), paint);
            } else {
                canvas.drawCircle(x(marker.getPosition(), camera), y(marker.getPosition(), camera), 12, paint);
            }
        }
    }

    private float x(LatLng point, CameraPosition camera) {
        return (float) (getWidth() / 2.0 + AMap.worldX(point.longitude, camera.zoom)
                - AMap.worldX(camera.target.longitude, camera.zoom));
    }

    private float y(LatLng point, CameraPosition camera) {
        return (float) (getHeight() / 2.0 + AMap.worldY(point.latitude, camera.zoom)
                - AMap.worldY(camera.target.latitude, camera.zoom));
    }
}
