package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.c;

/**
 * Stand-in for MPAndroidChart's chart, as a plain View: holds the data, axes, legend and marker,
 * draws the data sets as lines on a Canvas (x and y from 0 to their axis maximum), and hands a tap
 * to the value-selected listener as the nearest entry (by x, then y), which the marker then
 * shows. t() and s() (ProGuard names, meaning not known from the callers) are style switches it
 * has no use for.
 */
public class Chart extends View {
    private static final float PAD = 48;
    protected LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c selectedListener;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawBorders;
    private String noDataText = "No chart data available.";
    private int maxVisibleValueCount = 100;
    private Entry highlighted;
    private int highlightedSet;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The drag and scale flags are only stored: this stub never pans or zooms, whereas
     * MPAndroidChart drags and pinch-zooms the chart when they are on.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void t() {
    }

    public void s() {
    }

    public void setOnChartValueSelectedListener(c listener) {
        selectedListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        h();
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
        invalidate();
    }

    /** notifyDataSetChanged: drops the highlight and redraws. */
    public void h() {
        highlighted = null;
        invalidate();
    }

    private boolean hasData() {
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (!set.getEntries().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private float maxX() {
        float max = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                max = Math.max(max, entry.getX());
            }
        }
        return xAxis.getMaximum(max);
    }

    private float maxY() {
        float max = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                max = Math.max(max, entry.getY());
            }
        }
        return axisLeft.getMaximum(max);
    }

    private float px(float x) {
        // Both axes start at 0 in this stub; MPAndroidChart fits the axis minimum to the data
        // unless one is set, so negative values show there but fall outside the clip here.
        return PAD + x / maxX() * (getWidth() - 2 * PAD);
    }

    private float py(float y) {
        return getHeight() - PAD - y / maxY() * (getHeight() - 2 * PAD);
    }

    private boolean inRange(Entry entry) {
        return entry.getX() >= 0 && entry.getX() <= maxX() && entry.getY() >= 0 && entry.getY() <= maxY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // nearest x first, then nearest y among the entries at that x
            Entry nearest = null;
            float bestX = Float.MAX_VALUE;
            float bestY = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                for (Entry entry : data.getDataSets().get(i).getEntries()) {
                    float dx = Math.abs(px(entry.getX()) - event.getX());
                    float dy = Math.abs(py(entry.getY()) - event.getY());
                    if (inRange(entry) && (dx < bestX - 0.5f || (dx <= bestX + 0.5f && dy < bestY))) {
                        bestX = dx;
                        bestY = dy;
                        nearest = entry;
                        highlightedSet = i;
                    }
                }
            }
            highlighted = nearest;
            if (nearest != null && selectedListener != null) {
                selectedListener.a(nearest);
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, PAD, getHeight() / 2f, paint);
            return;
        }
        float maxX = maxX();
        float maxY = maxY();
        // This stub never draws the right axis or the description, whereas MPAndroidChart draws
        // both when they are enabled, as they are by default.
        if (xAxis.isEnabled()) {
            xAxis.computeLabels(maxX);
            paint.setColor(xAxis.getTextColor());
            for (float value : xAxis.f) {
                canvas.drawText(xAxis.format(value), px(value), getHeight() - PAD / 3, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            axisLeft.computeLabels(maxY);
            paint.setColor(axisLeft.getTextColor());
            for (float value : axisLeft.f) {
                canvas.drawText(axisLeft.format(value), 4, py(value), paint);
            }
        }
        // The legend goes along the top edge in this stub, whereas MPAndroidChart places it at the
        // bottom left by default.
        float legendX = PAD;
        for (LineDataSet set : data.getDataSets()) {
            if (legend.isEnabled() && set.getLabel() != null && !set.getLabel().isEmpty()) {
                paint.setColor(set.getColor());
                canvas.drawCircle(legendX, PAD / 3, 8, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), legendX + 12, PAD / 3 + 8, paint);
                legendX += 24 + paint.measureText(set.getLabel());
            }
        }
        if (drawBorders) {
            paint.setColor(Color.GRAY);
            // Only the bottom and left edges are drawn in this stub, whereas MPAndroidChart's
            // borders outline the whole content rectangle.
            canvas.drawLine(PAD, getHeight() - PAD, getWidth() - PAD, getHeight() - PAD, paint);
            canvas.drawLine(PAD, PAD, PAD, getHeight() - PAD, paint);
        }
        int saved = canvas.save();
        canvas.clipRect(PAD - 8, PAD - 8, getWidth() - PAD + 8, getHeight() - PAD + 8);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.w);
            Entry previous = null;
            for (Entry entry : set.getEntries()) {
                if (previous != null) {
                    canvas.drawLine(px(previous.getX()), py(previous.getY()), px(entry.getX()), py(entry.getY()), paint);
                }
                previous = entry;
            }
            for (Entry entry : set.getEntries()) {
                if (set.x) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(entry.getX()), py(entry.getY()), 4, paint);
                }
                if (set.u && set.getEntries().size() <= maxVisibleValueCount) {
                    canvas.drawText(String.valueOf(entry.getY()), px(entry.getX()), py(entry.getY()) - 8, paint);
                }
            }
        }
        canvas.restoreToCount(saved);
        if (drawMarkers && marker != null && highlighted != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), highlightedSet));
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }
}
