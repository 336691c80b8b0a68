// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 0.15f;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    // 柱间空隙占每格宽度的百分比
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }
}
