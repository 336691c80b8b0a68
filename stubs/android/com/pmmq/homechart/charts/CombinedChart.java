// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.pmmq.homechart.data.BarData;
import com.pmmq.homechart.data.BarDataSet;
import com.pmmq.homechart.data.BarEntry;
import com.pmmq.homechart.data.BaseDataSet;
import com.pmmq.homechart.data.CombinedData;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.data.LineData;
import com.pmmq.homechart.data.LineDataSet;
import com.pmmq.homechart.highlight.Highlight;

// 组合图：按绘制顺序画柱子和折线（简单绘制）
public class CombinedChart extends BarLineChartBase {

    public enum DrawOrder {
        BAR, LINE
    }

    protected DrawOrder[] mDrawOrder;
    protected boolean mDrawBarShadow;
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
        // Only bar and line data exist and are drawn in this stub. The library's combined chart
        // also draws bubble, candle and scatter data and has draw-order entries for them.
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE};
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(CombinedData data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    @Override
    public CombinedData getData() {
        return (CombinedData) mData;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) mDrawOrder = order;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected void drawData(Canvas c) {
        CombinedData data = getData();
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && data.getBarData() != null) {
                for (BaseDataSet<? extends Entry> set : data.getBarData().getDataSets()) drawBars(c, data.getBarData(), (BarDataSet) set);
            } else if (order == DrawOrder.LINE && data.getLineData() != null) {
                for (BaseDataSet<? extends Entry> set : data.getLineData().getDataSets()) drawLine(c, (LineDataSet) set);
            }
        }
    }

    // 返回柱子的 {左, 上, 右, 下} 像素
    private float[] barRect(BarData data, BarDataSet set, Entry e) {
        float half = data.getBarWidth() / 2f;
        float base = Math.max(getAxis(set.getAxisDependency()).mAxisMinimum, 0f);
        float[] lt = toPixel(e.getX() - half, e.getY(), set.getAxisDependency());
        float[] rb = toPixel(e.getX() + half, base / mPhaseY, set.getAxisDependency());
        return new float[]{lt[0], Math.min(lt[1], rb[1]), rb[0], Math.max(lt[1], rb[1])};
    }

    private void drawBars(Canvas c, BarData data, BarDataSet set) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getValues().size(); i++) {
            BarEntry e = set.getValues().get(i);
            float[] r = barRect(data, set, e);
            if (mDrawBarShadow) {
                mRenderPaint.setColor(Color.rgb(215, 215, 215));
                c.drawRect(r[0], mViewPortHandler.contentTop(), r[2], mViewPortHandler.contentBottom(), mRenderPaint);
            }
            mRenderPaint.setColor(set.getColor(i));
            c.drawRect(r[0], r[1], r[2], r[3], mRenderPaint);
        }
    }

    private void drawLine(Canvas c, LineDataSet set) {
        Path path = new Path();
        for (int i = 0; i < set.getValues().size(); i++) {
            Entry e = set.getValues().get(i);
            float[] p = toPixel(e.getX(), e.getY(), set.getAxisDependency());
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor(0));
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            float[] p = toPixel(e.getX(), e.getY(), set.getAxisDependency());
            mRenderPaint.setColor(set.getCircleColor());
            c.drawCircle(p[0], p[1], set.getCircleRadius(), mRenderPaint);
            mRenderPaint.setColor(set.getCircleHoleColor());
            c.drawCircle(p[0], p[1], set.getCircleRadius() / 2f, mRenderPaint);
        }
    }

    // 选中项：柱子加半透明覆盖，折线画十字线
    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        BaseDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = set == null ? null : mData.getEntryForHighlight(h);
        if (e == null) return;
        mRenderPaint.setColor(set.getHighLightColor());
        if (set instanceof BarDataSet) {
            float[] r = barRect(getData().getBarData(), (BarDataSet) set, e);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setAlpha(120);
            c.drawRect(r[0], r[1], r[2], r[3], mRenderPaint);
        } else {
            float[] p = toPixel(e.getX(), e.getY(), set.getAxisDependency());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(1f);
            c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mRenderPaint);
            c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mRenderPaint);
        }
    }
}
