/*
 * Sets up a LineChart for an hourly history graph with touch on but drag and scale off, custom
 * axis labels, a one-point placeholder data set and a DeviceMarkerView. Callers fill entriesByType
 * and set entryListener. When a point is selected, the value-selected callback turns markers on
 * and forwards the entry. The marker callback then reads the y value at that hour from every list
 * and writes one line per device type into the marker.
 */
package cn.ac.priretro.tws.history.chart;

import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.c;

import java.util.ArrayList;
import java.util.List;

public final class LineChartConfigurator {

   public LineChart chart;
   /**
    * List i belongs to DeviceType.valueTo(i + 1). The marker indexes each list by the highlighted
    * entry's integer x, so element n of every list must be the entry for hour n.
    */
   public List<List<Entry>> entriesByType = new ArrayList<>();
   /**
    * Called on every selection without a null check, so it must be set before the user can tap the
    * chart.
    */
   public OnEntrySelectedListener entryListener;

   public interface OnEntrySelectedListener {
      void onEntrySelected(Entry entry);
   }

   public LineChartConfigurator(LineChart chart) {
      this.chart = chart;
      XAxis xAxis = this.chart.getXAxis();
      YAxis yAxisLeft = this.chart.getAxisLeft();
      YAxis yAxisRight = this.chart.getAxisRight();
      Legend legend = this.chart.getLegend();

      // touch gestures
      this.chart.setDragEnabled(false);
      this.chart.setTouchEnabled(true);
      this.chart.setScaleEnabled(false);

      // highlighting
      this.chart.setOnChartValueSelectedListener(new c() {
         @Override
         public void a(Entry entry) {
            LineChartConfigurator.this.chart.setDrawMarkers(true);
            entryListener.onEntrySelected(entry);
         }


      });

      // styling
      this.chart.setDrawBorders(false);
      this.chart.setNoDataText(StringUtils.getString(R.string.history_time_graph_no_data));
      this.chart.getDescription().a(false);
      this.chart.t();
      this.chart.s();

      // x axis
      xAxis.P = XAxis.XAxisPosition.BOTTOM;
      xAxis.a();
      xAxis.q();
      xAxis.a(24f);
      xAxis.g();
      xAxis.k();
      xAxis.O = true;
      xAxis.c(Utils.getApp().getApplicationContext().getResources().getColor(R.color.time_chart_text));
      // Labels read as the whole hour, for example 7.0 becomes "7:00". The value exactly equal to
      // the last element of axis.f also gets the x-axis unit string appended.
      xAxis.a((value, axis) -> {
         float[] values = axis.f;
         String v = ((int) value) + ":00";
         if (value == values[values.length - 1]) {
            return v + StringUtils.getString(R.string.history_time_graph_xaxis_unit);
         } else {
            return v;
         }
      });
      // y axis
      yAxisLeft.q();
      yAxisLeft.a(50f);
      yAxisLeft.a(6);
      yAxisLeft.c(Utils.getApp().getApplicationContext().getResources().getColor(R.color.time_chart_text));
      // Values are truncated for display, so 40.7 becomes "40".
      yAxisLeft.a((value, axis) -> {
         float[] values = axis.f;
         String v = ((int) value) + "";
         // the top label shows the unit instead of the value
         if (value == values[values.length - 1]) {
            return StringUtils.getString(R.string.history_time_graph_yaxis_unit);
         } else {
            return v;
         }
      });
      yAxisLeft.c();
      yAxisRight.a(false);
      yAxisLeft.a(false);

      // style legend
      legend.a(true);
      legend.v = true;
      legend.i_2 = Legend.LegendForm.CIRCLE;

      // fake data-set for the placeholder
      List<Entry> fakeData = new ArrayList<>();
      fakeData.add(new Entry(-100, 0f)); // off-screen point
      // The data set's label is empty, so its legend entry carries no text.
      LineDataSet dataSet = new LineDataSet(fakeData, "");
      dataSet.x = true;
      dataSet.u = false;
      LineData lineData = new LineData(dataSet);
      this.chart.setData(lineData);

      // MPAndroidChart only draws value labels while the visible entry count is below this number,
      // so a count this large keeps them enabled.
      this.chart.setMaxVisibleValueCount(10000);

      // Built with the application context because the marker lives as long as the chart, not an
      // activity.
      DeviceMarkerView marker = new DeviceMarkerView(Utils.getApp().getApplicationContext());
      marker.setCallBack(new DeviceMarkerView.OnMarkerEntryListener(){
         @Override
         public void onEntrySelected(Entry entry) {
            // Highlighting x = 5 reads element 5 of every list and produces lines such as "<type
            // name> : 12", with the y value truncated to an int.
            int xValue = (int)entry.getX();
            //根据x轴的值 设置每种设备类型对应的数值
            for(int i = 0; i < entriesByType.size(); i++){
               List<Entry> entries = entriesByType.get(i);
               Entry entryItem = entries.get(xValue);
               String name = DeviceType.valueTo(i + 1).getName() + " : " + ((int)entryItem.getY());
               // List index 0..6 maps to tvType1..tvType7. Lists beyond the seventh match no case
               // and are not shown.
               switch (i + 1){
                  case 1:
                     if (marker.tvType1 != null && name != null) {
                        marker.tvType1.setText(name);
                     }
                     break;
                  case 2:
                     if (marker.tvType2 != null && name != null) {
                        marker.tvType2.setText(name);
                     }
                     break;
                  case 3:
                     if (marker.tvType3 != null && name != null) {
                        marker.tvType3.setText(name);
                     }
                     break;
                  case 4:
                     if (marker.tvType4 != null && name != null) {
                        marker.tvType4.setText(name);
                     }
                     break;
                  case 5:
                     if (marker.tvType5 != null && name != null) {
                        marker.tvType5.setText(name);
                     }
                     break;
                  case 6:
                     if (marker.tvType6 != null && name != null) {
                        marker.tvType6.setText(name);
                     }
                     break;
                  case 7:
                     if (marker.tvType7 != null && name != null) {
                        marker.tvType7.setText(name);
                     }
                     break;
               }
            }
         }
      });
      // The marker needs the chart so that getOffsetForDrawingAtPoint can read the chart's
      // measured width and height.
      marker.setChartView(this.chart);
      this.chart.setMarker(marker);
   }


}
