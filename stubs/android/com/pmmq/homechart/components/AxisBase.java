// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

import com.pmmq.homechart.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    // 实际范围：有设定用设定，否则由图表按数据算出
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /**
     * Without a formatter, this stub always rounds labels to whole numbers, so 0.5 shows as "0".
     * The library's default axis formatter picks the number of decimals from the axis range.
     */
    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) return mAxisValueFormatter.getFormattedValue(value, this);
        return String.format(Locale.US, "%.0f", value);
    }
}
