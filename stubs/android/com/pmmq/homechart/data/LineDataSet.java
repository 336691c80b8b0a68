// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.data;

import android.graphics.Color;

import com.pmmq.homechart.components.ComponentBase;

import java.util.List;

public class LineDataSet extends BaseDataSet<Entry> {

    private float mLineWidth = ComponentBase.dp(2.5f);
    private float mCircleRadius = ComponentBase.dp(8f);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleColorHole = Color.WHITE;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    // 单位 dp
    public void setLineWidth(float width) {
        // Unclamped here; MPAndroidChart keeps the width within 0.2–10 dp.
        mLineWidth = ComponentBase.dp(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    // 单位 dp
    public void setCircleRadius(float radius) {
        // Any radius is accepted here; MPAndroidChart ignores radii below 1 dp.
        mCircleRadius = ComponentBase.dp(radius);
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleHoleColor() {
        return mCircleColorHole;
    }
}
