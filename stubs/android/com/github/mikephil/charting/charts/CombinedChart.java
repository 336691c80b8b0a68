// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;

// 组合图：先画柱子再画折线（简单绘制）
public class CombinedChart extends BarLineChartBase {

    protected Paint mRenderPaint;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(CombinedData data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    @Override
    public CombinedData getData() {
        return (CombinedData) mData;
    }

    private float barWidthPx(BarDataSet set) {
        return mViewPortHandler.contentWidth() / (mXChartMax - mXChartMin) * (1f - set.getBarSpace());
    }

    private float zeroY(Transformer t, DataSet<? extends Entry> set) {
        float base = Math.max(getAxis(set.getAxisDependency()).mAxisMinimum, Math.min(0f, getAxis(set.getAxisDependency()).mAxisMaximum));
        float[] pt = new float[]{0f, base};
        t.pointValuesToPixel(pt);
        return pt[1];
    }

    @Override
    protected void drawData(Canvas c) {
        // Bars always come before lines here; the library follows setDrawOrder instead, whose
        // default order also puts bars before lines.
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof BarDataSet) drawBars(c, (BarDataSet) set, false);
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof LineDataSet) drawLine(c, (LineDataSet) set);
        }
    }

    private void drawBars(Canvas c, BarDataSet set, boolean highlightOnly) {
        Transformer t = getTransformer(set.getAxisDependency());
        float half = barWidthPx(set) / 2f;
        float base = zeroY(t, set);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getColor());
        float[] pt = new float[2];
        for (Entry e : set.getYVals()) {
            if (Float.isNaN(e.getVal())) continue;
            pt[0] = e.getXIndex();
            pt[1] = e.getVal();
            t.pointValuesToPixel(pt);
            c.drawRect(pt[0] - half, Math.min(pt[1], base), pt[0] + half, Math.max(pt[1], base), mRenderPaint);
        }
    }

    private void drawLine(Canvas c, LineDataSet set) {
        Transformer t = getTransformer(set.getAxisDependency());
        Path path = new Path();
        boolean started = false;
        float[] pt = new float[2];
        mRenderPaint.setColor(set.getColor());
        for (Entry e : set.getYVals()) {
            if (Float.isNaN(e.getVal())) {
                started = false;
                continue;
            }
            pt[0] = e.getXIndex();
            pt[1] = e.getVal();
            t.pointValuesToPixel(pt);
            if (started) path.lineTo(pt[0], pt[1]);
            else path.moveTo(pt[0], pt[1]);
            started = true;
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                c.drawCircle(pt[0], pt[1], ComponentBase.dp(3f), mRenderPaint);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(ComponentBase.dp(set.getLineWidth()));
        c.drawPath(path, mRenderPaint);
    }

    // 选中项：柱子用高亮色覆盖，折线画十字线
    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) return;
        Entry e = set.getEntryForXIndex(h.getXIndex());
        if (e == null || Float.isNaN(e.getVal())) return;
        Transformer t = getTransformer(set.getAxisDependency());
        float[] pt = new float[]{e.getXIndex(), e.getVal()};
        t.pointValuesToPixel(pt);
        if (set instanceof BarDataSet) {
            BarDataSet bar = (BarDataSet) set;
            float half = barWidthPx(bar) / 2f;
            float base = zeroY(t, set);
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(bar.getHighLightColor());
            mHighlightPaint.setAlpha(bar.getHighLightAlpha());
            c.drawRect(pt[0] - half, Math.min(pt[1], base), pt[0] + half, Math.max(pt[1], base), mHighlightPaint);
        } else {
            mHighlightPaint.setStyle(Paint.Style.STROKE);
            mHighlightPaint.setStrokeWidth(ComponentBase.dp(0.5f));
            mHighlightPaint.setColor(set.getHighLightColor());
            c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mHighlightPaint);
        }
    }
}
