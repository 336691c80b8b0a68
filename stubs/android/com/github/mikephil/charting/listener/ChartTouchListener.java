// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;

// 图表的触摸处理：单击选中/取消、拖动逐点选中、双击、长按、快滑，并通知手势监听
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        /**
         * The library's enum also has X_ZOOM, Y_ZOOM, PINCH_ZOOM and ROTATE.
         */
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected Chart mChart;
    protected GestureDetector mGestureDetector;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    // 移动超过此距离（3dp）算拖动
    private final float mDragTriggerDist;
    private float mStartX, mStartY, mLastX, mLastY;
    private boolean mDragging = false;

    public ChartTouchListener(Chart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mDragTriggerDist = 3f * chart.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        mGestureDetector.onTouchEvent(event);
        // Only single-pointer actions are handled; the library's bar and line touch listener also
        // zooms with a second finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mDragging = false;
                mStartX = mLastX = event.getX();
                mStartY = mLastY = event.getY();
                if (l != null) l.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > mDragTriggerDist) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // The drag is only reported to the gesture listener and the view port never
                    // moves, whereas the library pans the chart itself.
                    if (mChart.isDragEnabled() && l != null) {
                        l.onChartTranslate(event, event.getX() - mLastX, event.getY() - mLastY);
                    }
                    // 拖动时逐点选中
                    Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(current())) mChart.highlightTouch(h);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(false);
                if (l != null) l.onChartGestureEnd(event, mLastGesture);
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(current())) {
            mChart.highlightTouch(null);
        } else {
            mChart.highlightTouch(h);
        }
        return true;
    }

    private Highlight current() {
        Highlight[] h = mChart.getHighlighted();
        return h == null || h.length == 0 ? null : h[0];
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        // A double tap is only passed to the gesture listener; the library also zooms in when
        // double-tap zoom is on, which it is by default.
        if (l != null) l.onChartDoubleTapped(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
