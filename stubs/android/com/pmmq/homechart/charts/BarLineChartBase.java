// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pmmq.homechart.components.AxisBase;
import com.pmmq.homechart.components.ComponentBase;
import com.pmmq.homechart.components.XAxis;
import com.pmmq.homechart.components.YAxis;
import com.pmmq.homechart.data.BaseDataSet;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

// 有 x 轴和左右 y 轴的图表：算范围和边距，画背景、网格、轴线和标签
public abstract class BarLineChartBase extends Chart {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground;
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleEnabled;
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScaleEnabled = true;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /**
     * This stub never pans or zooms, unlike the library, where dragging moves the visible area.
     * The flag only lets a horizontal drag move the highlight, as handled in Chart.onTouchEvent.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    // 本替身不缩放，只保存开关
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /**
     * This stub stores the flag and never reads it, so the chart can never be scaled. In the
     * library the flag allows zooming.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    // 数值 (x, y) 换成像素，y 乘动画进度
    public float[] toPixel(float x, float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float xr = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float yr = axis.mAxisMaximum - axis.mAxisMinimum;
        float px = mViewPortHandler.contentLeft() + (x - mXAxis.mAxisMinimum) / xr * mViewPortHandler.contentWidth();
        float py = mViewPortHandler.contentBottom() - (y * mPhaseY - axis.mAxisMinimum) / yr * mViewPortHandler.contentHeight();
        return new float[]{px, py};
    }

    protected void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
        }
        if (!mXAxis.isAxisMinCustom()) mXAxis.mAxisMinimum = xMin - 0.5f;
        if (!mXAxis.isAxisMaxCustom()) mXAxis.mAxisMaximum = xMax + 0.5f;
        if (mXAxis.mAxisMaximum <= mXAxis.mAxisMinimum) mXAxis.mAxisMaximum = mXAxis.mAxisMinimum + 1f;
        calcAxis(mAxisLeft);
        calcAxis(mAxisRight);
    }

    private void calcAxis(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency()) continue;
            for (Entry e : set.getValues()) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        float space = (max - min) == 0f ? Math.max(1f, Math.abs(max)) / 10f : (max - min) / 10f;
        if (!axis.isAxisMinCustom()) axis.mAxisMinimum = min - space;
        if (!axis.isAxisMaxCustom()) axis.mAxisMaximum = max + space;
        if (axis.mAxisMaximum <= axis.mAxisMinimum) axis.mAxisMaximum = axis.mAxisMinimum + 1f;
    }

    // 轴标签所在的数值
    protected List<Float> labelValues(AxisBase axis) {
        List<Float> values = new ArrayList<>();
        float min = axis.mAxisMinimum, max = axis.mAxisMaximum;
        int n = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < n; i++) values.add(min + i * (max - min) / (n - 1));
            return values;
        }
        float interval = roundToNextSignificant((max - min) / n);
        if (interval <= 0f) return values;
        for (float v = (float) Math.ceil(min / interval) * interval; v <= max + interval / 1000f; v += interval) values.add(v);
        return values;
    }

    private static float roundToNextSignificant(double number) {
        if (number == 0 || Double.isInfinite(number) || Double.isNaN(number)) return 0f;
        float d = (float) Math.ceil((float) Math.log10(Math.abs(number)));
        float magnitude = (float) Math.pow(10, 1 - (int) d);
        return Math.round(number * magnitude) / magnitude;
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        mAxisPaint.setTextSize(axis.getTextSize());
        float w = 0f;
        for (float v : labelValues(axis)) w = Math.max(w, mAxisPaint.measureText(axis.getFormattedLabel(v)));
        return w + axis.getXOffset();
    }

    private void calculateOffsets() {
        float min = ComponentBase.dp(10f);
        float xLabel = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() + mXAxis.getYOffset() : 0f;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float top = min + (pos != XAxis.XAxisPosition.BOTTOM ? xLabel : 0f);
        float bottom = min + (pos != XAxis.XAxisPosition.TOP ? xLabel : 0f);
        mViewPortHandler.setContentRect(min + labelWidth(mAxisLeft), top, getWidth() - min - labelWidth(mAxisRight), getHeight() - bottom);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mViewPortHandler.contentWidth() <= 0f) return null;
        float xValue = mXAxis.mAxisMinimum + (x - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth()
                * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BaseDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) continue;
            float distance = Math.abs(toPixel(e.getX(), e.getY(), set.getAxisDependency())[1] - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        BaseDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return toPixel(h.getX(), h.getY(), set.getAxisDependency());
    }

    protected abstract void drawData(Canvas c);

    protected abstract void drawHighlight(Canvas c, Highlight h);

    /**
     * Unlike the library, this stub never draws a legend or value texts on bars and points, even
     * when a data set's draw-values flag, color or formatter is set. Only the grid, the axes, the
     * data, the highlights and the labels are drawn here; Chart.onDraw adds the description and
     * the marker.
     */
    @Override
    protected void drawChart(Canvas c) {
        calcMinMax();
        calculateOffsets();
        if (mDrawGridBackground) c.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawGridAndAxisLines(c);
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        drawData(c);
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) if (h != null) drawHighlight(c, h);
        }
        c.restore();
        drawLabels(c);
    }

    private void drawGridAndAxisLines(Canvas c) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(1f);
        mAxisPaint.setColor(Color.GRAY);
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : labelValues(mXAxis)) {
                float x = toPixel(v, 0f, YAxis.AxisDependency.LEFT)[0];
                c.drawLine(x, t, x, b, mAxisPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            for (float v : labelValues(axis)) {
                float y = yPixel(axis, v);
                c.drawLine(l, y, r, y, mAxisPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) c.drawLine(l, b, r, b, mAxisPaint);
            if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) c.drawLine(l, t, r, t, mAxisPaint);
        }
        if (mAxisLeft.isEnabled()) c.drawLine(l, t, l, b, mAxisPaint);
        if (mAxisRight.isEnabled()) c.drawLine(r, t, r, b, mAxisPaint);
    }

    // 轴上的数值对应的像素 y（不乘动画进度）
    private float yPixel(YAxis axis, float v) {
        return mViewPortHandler.contentBottom() - (v - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum)
                * mViewPortHandler.contentHeight();
    }

    private void drawLabels(Canvas c) {
        mAxisPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            for (float v : labelValues(mXAxis)) {
                float x = toPixel(v, 0f, YAxis.AxisDependency.LEFT)[0];
                String label = mXAxis.getFormattedLabel(v);
                if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                    c.drawText(label, x, mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mXAxis.getTextSize(), mAxisPaint);
                }
                if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                    c.drawText(label, x, mViewPortHandler.contentTop() - mXAxis.getYOffset(), mAxisPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            mAxisPaint.setColor(axis.getTextColor());
            mAxisPaint.setTextSize(axis.getTextSize());
            float x = left ? mViewPortHandler.contentLeft() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
            for (float v : labelValues(axis)) {
                c.drawText(axis.getFormattedLabel(v), x, yPixel(axis, v) + axis.getTextSize() / 3f, mAxisPaint);
            }
        }
    }
}
