// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

// x 轴的网格线和标签：默认每隔若干个 x 值画一个
public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // Any position other than BOTTOM puts the labels above the content here, whereas
        // MPAndroidChart also lays out TOP_INSIDE, BOTTOM_INSIDE and BOTH_SIDED on their own.
        float pos = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mXAxis.getTextSize()
                : mViewPortHandler.contentTop() - mXAxis.getYOffset();
        drawLabels(c, pos);
    }

    protected void drawLabels(Canvas c, float pos) {
        List<String> values = mXAxis.getValues();
        int step = labelStep();
        float[] pt = new float[2];
        for (int i = 0; i < values.size(); i += step) {
            pt[0] = i;
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            if (mViewPortHandler.isInBoundsX(pt[0])) c.drawText(values.get(i), pt[0], pos, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        List<String> values = mXAxis.getValues();
        int step = labelStep();
        float[] pt = new float[2];
        for (int i = 0; i < values.size(); i += step) {
            pt[0] = i;
            mTrans.pointValuesToPixel(pt);
            drawGridLine(c, pt[0]);
        }
    }

    protected void drawGridLine(Canvas c, float x) {
        if (mViewPortHandler.isInBoundsX(x)) {
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        mGridPaint.setPathEffect(null);
        // The axis line takes the grid color and whatever stroke width the grid paint last had,
        // whereas MPAndroidChart draws it with the axis's own line color and line width.
        mGridPaint.setColor(mXAxis.getGridColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
    }

    // 标签之间至少隔开一个最长标签的宽度
    private int labelStep() {
        List<String> values = mXAxis.getValues();
        int n = values.size();
        if (n == 0 || mViewPortHandler.contentWidth() <= 0f) return 1;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        float maxWidth = 0f;
        for (String s : values) maxWidth = Math.max(maxWidth, mAxisLabelPaint.measureText(s == null ? "" : s));
        float perValue = mViewPortHandler.contentWidth() / n;
        // The step is measured here from every label on each draw call, whereas MPAndroidChart
        // steps by the label modulus stored on the axis when the axis is computed.
        return Math.max(1, (int) Math.ceil((maxWidth + mXAxis.getXOffset()) / perValue));
    }
}
