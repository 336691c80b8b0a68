// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.data;

import java.util.Arrays;

public class BarData extends ChartData {

    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    // 柱宽，以 x 值计
    public float getBarWidth() {
        return mBarWidth;
    }
}
