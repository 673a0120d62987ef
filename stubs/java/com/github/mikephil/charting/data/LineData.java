package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for MPAndroidChart's line data: the data sets. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    /** addDataSet */
    public void a(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /** clearValues: drops every data set. */
    public void i() {
        dataSets.clear();
    }

    /** Stand-in's own. */
    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
