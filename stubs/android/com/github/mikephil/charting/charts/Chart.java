// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

// 图表基类：保存数据、说明文字、监听和选中项；绘制交给子类
public abstract class Chart extends View {

    protected ChartData mData;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Legend mLegend;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected boolean mDragEnabled = true;
    protected OnChartGestureListener mGestureListener;
    protected OnChartValueSelectedListener mSelectionListener;
    protected ChartTouchListener mChartTouchListener;
    protected Highlight[] mIndicesToHighlight;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 子类可覆盖，在构造时调用
    protected void init() {
        mLegend = new Legend();
        mChartTouchListener = new ChartTouchListener(this);
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(ComponentBase.dp(9f));
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(ComponentBase.dp(12f));
    }

    public ChartData getData() {
        return mData;
    }

    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    // 触摸点对应的选中项，没有则返回 null
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setDescriptionTypeface(Typeface t) {
        mDescPaint.setTypeface(t);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        // The clamped value is only stored here and nothing in this stub reads it, whereas the
        // library uses it to slow the chart down after a fling.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    // 设置选中项，不通知监听（用于联动其它图表）
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    // 触摸选中：设置并通知 OnChartValueSelectedListener
    public void highlightTouch(Highlight high) {
        Entry e = null;
        if (high != null && mData != null) e = mData.getEntryForHighlight(high);
        if (e == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        if (mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null) return super.onTouchEvent(event);
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        if (mDescription.length() > 0) {
            canvas.drawText(mDescription, getWidth() - mViewPortHandler.offsetRight() - ComponentBase.dp(10f),
                    getHeight() - mViewPortHandler.offsetBottom() - ComponentBase.dp(10f), mDescPaint);
        }
    }
}
