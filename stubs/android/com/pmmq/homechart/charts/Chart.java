// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pmmq.homechart.components.ComponentBase;
import com.pmmq.homechart.components.Description;
import com.pmmq.homechart.components.IMarker;
import com.pmmq.homechart.components.Legend;
import com.pmmq.homechart.components.XAxis;
import com.pmmq.homechart.data.ChartData;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.highlight.Highlight;
import com.pmmq.homechart.utils.ViewPortHandler;

// 图表基类：保存数据、说明、图例、x 轴、提示框和选中项；单击或横向拖动选中，选中处画提示框
public abstract class Chart extends View {

    protected ChartData mData;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected IMarker mMarker;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseY = 1f;
    protected String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    private int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(ComponentBase.dp(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ChartData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    // 清掉数据和选中项
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    // y 方向从 0 长到实际值
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public void highlightValue(Highlight high) {
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        invalidate();
    }

    // 触摸点对应的选中项，没有则返回 null
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    // 选中项在图上的像素位置 {x, y}
    protected abstract float[] getMarkerPosition(Highlight h);

    protected abstract void drawChart(Canvas c);

    /**
     * This stub has no panning or zooming. Once a horizontal drag passes the touch slop, the drag
     * only moves the highlight to the touched point. A tap on the point that is already
     * highlighted clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - mDownX), dy = Math.abs(event.getY() - mDownY);
                if (!mDragging && mDragEnabled && dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    Highlight cur = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
                    highlightValue(h == null || h.equalTo(cur) ? null : h);
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mDescPaint.setColor(mDescription.getTextColor());
            mDescPaint.setTextSize(mDescription.getTextSize());
            canvas.drawText(mDescription.getText(), getWidth() - mDescription.getXOffset() - ComponentBase.dp(10f),
                    getHeight() - mDescription.getYOffset(), mDescPaint);
        }
        if (mMarker != null && mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = mData.getEntryForHighlight(h);
                if (e == null) continue;
                float[] pos = getMarkerPosition(h);
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }
}
