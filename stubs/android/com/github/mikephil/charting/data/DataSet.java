// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    protected String mLabel;
    protected int mColor = Color.rgb(140, 234, 255);
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    // 取 xIndex 处的点，没有则返回 null
    public T getEntryForXIndex(int xIndex) {
        if (xIndex >= 0 && xIndex < mYVals.size() && mYVals.get(xIndex).getXIndex() == xIndex) {
            return mYVals.get(xIndex);
        }
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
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
