/*
 * Draws the x axis only at the minute indexes stored in MyXAxis. Each key is turned from a chart
 * value into a pixel through the transformer, then used for a centered label and a vertical grid
 * line. Labels are clamped so their whole width stays inside the content area, and grid lines are
 * clamped to its edges.
 */
package com.ellaren.qyhq.util.chart.my;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 按 MyXAxis 的标签画x轴：标签和竖网格线只在指定的分钟序号处，标签不超出图表内容区
 */
public class MyXAxisRenderer extends XAxisRenderer {

    private MyXAxis mMyXAxis;

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, MyXAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.mMyXAxis = xAxis;
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {
        SparseArray<String> labels = mMyXAxis.getXLabels();
        float[] pt = new float[2];
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.valueAt(i);
            // The key is the x value. y does not matter, so 0 is used, and pointValuesToPixel
            // overwrites pt in place with pixel coordinates.
            pt[0] = labels.keyAt(i);
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            float half = mAxisLabelPaint.measureText(label) / 2f;
            // Clamps the center to [contentLeft + half, contentRight - half]. For example, with
            // content from 0 to 300, a 40 px wide label mapped to x = 295 is drawn centered at
            // 280.
            float x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, pt[0]));
            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(label, x, pos, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        SparseArray<String> labels = mMyXAxis.getXLabels();
        float[] pt = new float[2];
        for (int i = 0; i < labels.size(); i++) {
            pt[0] = labels.keyAt(i);
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            // Only the line position is clamped, to the content edges. A key outside the visible
            // range is drawn on the nearest edge.
            float x = Math.max(mViewPortHandler.contentLeft(), Math.min(mViewPortHandler.contentRight(), pt[0]));
            drawGridLine(c, x);
        }
    }
}
