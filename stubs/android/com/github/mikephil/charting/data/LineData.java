// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals);
        mDataSets.addAll(dataSets);
    }
}
