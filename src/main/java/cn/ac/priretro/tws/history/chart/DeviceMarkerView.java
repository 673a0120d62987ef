/*
 * Popup drawn over a highlighted chart point. It labels the point's hour range, lets a registered
 * listener fill its seven per-type text views, and positions itself so it stays inside the chart.
 * The chart calls refreshContent when a point is highlighted and then getOffsetForDrawingAtPoint
 * to place the popup. setCallBack has to be called first, because refreshContent calls the
 * listener without a check.
 */
package cn.ac.priretro.tws.history.chart;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import cn.ac.priretro.tws.R;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class DeviceMarkerView extends MarkerView {

    /**
     * Package-visible so the listener passed to setCallBack can write one device-type line into
     * each of these seven views.
     */
    TextView tvType1;
    TextView tvType2;
    TextView tvType3;
    TextView tvType4;
    TextView tvType5;
    TextView tvType6;
    TextView tvType7;
    private OnMarkerEntryListener callBack;
    private TextView timeView;

    public DeviceMarkerView(Context context) {
        super(context, R.layout.history_chart_marker);
        tvType1 = findViewById(R.id.tv_type_1);
        tvType2 = findViewById(R.id.tv_type_2);
        tvType3 = findViewById(R.id.tv_type_3);
        tvType4 = findViewById(R.id.tv_type_4);
        tvType5 = findViewById(R.id.tv_type_5);
        tvType6 = findViewById(R.id.tv_type_6);
        tvType7 = findViewById(R.id.tv_type_7);
        timeView = findViewById(R.id.showTime);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The x value is truncated to a whole hour. For example, x = 14 shows "13:01 - 14:00",
        // while x = 0 shows just "0:00".
        int xValues = (int) entry.getX();
        if(xValues>0){
            setShowTime((xValues-1) + ":01 - " + xValues + ":00");
        }else{
            setShowTime(xValues + ":00");
        }
        // The listener fills the text views before super.refreshContent, which measures and lays
        // out the marker, so the size it gets reflects the new text.
        callBack.onEntrySelected(entry);
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // The marker's own offset point is overwritten and returned rather than a new one being
        // allocated.
        MPPointF offset = this.getOffset();
        float width = getWidth();
        Chart chartView = getChartView();
        float height = getHeight();
        float measuredWidth = chartView.getMeasuredWidth();
        float measuredHeight = chartView.getMeasuredHeight();
        Log.e("fuck","posY:"+posY);
        Log.e("fuck","charHeight:"+measuredHeight);
        Log.e("fuck","height:"+height);
        // With a marker height of 100, a tap at posY 80 places the marker 10 below the point. A
        // tap at posY 300 places it 115 above.
        if(posY<=height+10f){
            offset.y=10f;
        }else{
            offset.y = -height-10f-5f;
        }
        //当点击位置超出图表的高度时，提示框在图表内显示
        if(posY+height>measuredHeight){
            // With a chart height of 400, a marker height of 100 and posY 350, the offset is 400 -
            // 100 - 350 - 10 = -60. The marker then spans 290 to 390.
            offset.y=measuredHeight-height-posY-10f;
        }
        // With a marker width of 200 and a chart width of 1000, posX 50 leaves the marker
        // left-aligned at the point. At posX 500 it is centred (-100). At posX 900 it is
        // right-aligned (-200).
        offset.x = 0;
        float xOffset = width / 2f;
        if(posX>xOffset){
            offset.x=-xOffset;
        }
        if(posX+width>=measuredWidth){
            offset.x=-width;
        }

        return offset;
    }

    public void setCallBack(OnMarkerEntryListener callBack) {
        this.callBack = callBack;
    }

    public interface OnMarkerEntryListener{
        void onEntrySelected(Entry entry);
    }

    /**
     * 设置显示的时间
     */
    public void setShowTime(String time){
        if(timeView != null && time != null){
            this.timeView.setText(time);
        }
    }
}
