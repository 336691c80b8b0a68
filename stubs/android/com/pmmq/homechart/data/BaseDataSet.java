// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.data;

import android.graphics.Color;

import com.pmmq.homechart.components.YAxis;
import com.pmmq.homechart.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> {

    protected List<T> mValues;
    protected String mLabel;
    protected int[] mColors = new int[]{Color.rgb(140, 234, 255)};
    protected boolean mDrawValues = true;
    protected int mValueTextColor = Color.BLACK;
    protected IValueFormatter mValueFormatter;
    protected boolean mHighlightEnabled = true;
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public BaseDataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public String getLabel() {
        return mLabel;
    }

    // x 最接近的点
    public T getEntryForXValue(float x) {
        T best = null;
        for (T e : mValues) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    // 第 index 个点的颜色（循环取）
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    /**
     * This stub returns null when no formatter was set. The library falls back to a default value
     * formatter.
     */
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
