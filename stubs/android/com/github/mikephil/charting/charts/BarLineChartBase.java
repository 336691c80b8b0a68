// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

// 有 x 轴和左右 y 轴的图表：算范围、边距，画背景、网格、边框、轴标签和选中线
public abstract class BarLineChartBase extends Chart {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected XAxisRenderer mXAxisRenderer;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mAxisPaint;
    protected Paint mHighlightPaint;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mScaleEnabled;
    protected boolean mAutoScaleMinMaxEnabled;
    protected boolean mCustomViewPortEnabled;
    protected float[] mCustomOffsets;
    // x 方向范围（以 x 序号计）
    protected float mXChartMin;
    protected float mXChartMax;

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
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(ComponentBase.dp(1f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawGridBackground = true;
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

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(ComponentBase.dp(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    // 本替身不缩放，只保存开关
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * This stub only stores the setting. calcMinMax runs on every draw regardless, whereas the
     * library recalculates the y range per draw only when auto-scale is on.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets = new float[]{left, top, right, bottom};
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mXAxis.setValues(mData.getXVals());
        calcMinMax();
        calculateOffsets();
    }

    // x 范围取 -0.5 ~ n-0.5，折线和柱子对齐；y 范围有设定用设定，否则按数据留 10% 空白
    protected void calcMinMax() {
        int count = mData == null ? 0 : mData.getXValCount();
        mXChartMin = -0.5f;
        mXChartMax = Math.max(count, 1) - 0.5f;
        calcAxis(mAxisLeft);
        calcAxis(mAxisRight);
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    private void calcAxis(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getAxisDependency() != axis.getAxisDependency()) continue;
                for (Entry e : set.getYVals()) {
                    if (Float.isNaN(e.getVal())) continue;
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (axis.isStartAtZeroEnabled()) min = Math.min(0f, min);
        float space = (max - min) == 0f ? 1f : (max - min) / 10f;
        // The padding here is fixed at a tenth of the data span. The library takes top and bottom
        // padding from the axis's space-top and space-bottom percentages, which default to 10%.
        // Example with start-at-zero off: data 2..12 gives the range 1..13.
        axis.mAxisMaximum = !Float.isNaN(axis.getAxisMaxValue()) ? axis.getAxisMaxValue() : max + space;
        axis.mAxisMinimum = !Float.isNaN(axis.getAxisMinValue()) ? axis.getAxisMinValue()
                : (axis.isStartAtZeroEnabled() && min >= 0f ? 0f : min - space);
        if (axis.mAxisMaximum <= axis.mAxisMinimum) axis.mAxisMaximum = axis.mAxisMinimum + 1f;
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        float min = ComponentBase.dp(15f);
        float left = min + outsideLabelWidth(mAxisLeft);
        float right = min + outsideLabelWidth(mAxisRight);
        float xLabel = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() + mXAxis.getYOffset() : 0f;
        float top = min + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabel : 0f);
        float bottom = min + (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabel : 0f);
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTypeface(axis.getTypeface());
        return Math.max(mAxisPaint.measureText(axis.getFormattedLabel(axis.mAxisMaximum)),
                mAxisPaint.measureText(axis.getFormattedLabel(axis.mAxisMinimum))) + axis.getXOffset();
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) return null;
        // This stub ignores the touch y: the first highlight-enabled data set with a value at that
        // x index wins. The library instead picks the data set closest to the touch.
        int xIndex = Math.round(mLeftAxisTransformer.pixelToXValue(x));
        xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, xIndex));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && !Float.isNaN(e.getVal())) return new Highlight(xIndex, i);
        }
        return null;
    }

    // 子类画数据
    protected abstract void drawData(Canvas c);

    // 子类画一个选中项
    protected abstract void drawHighlight(Canvas c, Highlight h);

    @Override
    protected void drawChart(Canvas c) {
        calcMinMax();
        if (mDrawGridBackground) c.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.renderGridLines(c);
        drawYGridLines(c, mAxisLeft);
        drawYGridLines(c, mAxisRight);
        mXAxisRenderer.renderAxisLine(c);
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        drawData(c);
        if (valuesToHighlight()) {
            for (Highlight h : mIndicesToHighlight) if (h != null) drawHighlight(c, h);
        }
        c.restore();
        if (mDrawBorders) c.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        mXAxisRenderer.renderAxisLabels(c);
        drawYLabels(c, mAxisLeft);
        drawYLabels(c, mAxisRight);
    }

    private float[] labelPositions(YAxis axis) {
        int n = axis.getLabelCount();
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            pts[i * 2] = mXChartMin;
            // Labels are spaced evenly from the axis minimum to its maximum; for example, 5 labels
            // on 0..8 give 0, 2, 4, 6, 8. The library instead rounds the step to a readable
            // interval.
            pts[i * 2 + 1] = axis.mAxisMinimum + i * (axis.mAxisMaximum - axis.mAxisMinimum) / (n - 1);
        }
        return pts;
    }

    private void drawYGridLines(Canvas c, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) return;
        float[] pts = labelPositions(axis);
        getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(axis.getGridColor());
        mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
        mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
        for (int i = 1; i < pts.length; i += 2) {
            c.drawLine(mViewPortHandler.contentLeft(), pts[i], mViewPortHandler.contentRight(), pts[i], mAxisPaint);
        }
        mAxisPaint.setPathEffect(null);
    }

    private void drawYLabels(Canvas c, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        float[] values = labelPositions(axis);
        float[] pts = values.clone();
        getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTypeface(axis.getTypeface());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float x;
        if (left) {
            mAxisPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mViewPortHandler.contentLeft() + axis.getXOffset() : mViewPortHandler.contentLeft() - axis.getXOffset();
        } else {
            mAxisPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mViewPortHandler.contentRight() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
        }
        float textSize = axis.getTextSize();
        for (int i = 1; i < pts.length; i += 2) {
            float y = pts[i] + textSize / 3f;
            if (inside) y = Math.max(mViewPortHandler.contentTop() + textSize, Math.min(mViewPortHandler.contentBottom() - 2f, y));
            c.drawText(axis.getFormattedLabel(values[i]), x, y, mAxisPaint);
        }
    }
}
