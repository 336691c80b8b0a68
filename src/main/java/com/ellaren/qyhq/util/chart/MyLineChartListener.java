/*
 * Links two time-share charts. Selecting a point on the source chart highlights the same x index
 * on each destination chart, shows the info bar and reports the index; clearing the selection
 * removes all highlights and hides the bar. Double taps and drag direction are forwarded as
 * gesture callbacks. Each instance is built with one of two callback types, so it either reports
 * selections or forwards gestures, never both.
 */
package com.ellaren.qyhq.util.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * 分时图(价格图、成交量图)的联动监听
 * 选中：另一个图表选中同一分钟，显示信息栏并回调 setChartMoreInfo；取消选中：隐藏信息栏
 * 手势：双击请求横屏，拖动回调 setDragListerner
 */
public class MyLineChartListener implements OnChartGestureListener, OnChartValueSelectedListener {

    private Chart srcChart;
    private Chart[] dstCharts;
    private LinearLayout moreLayout;
    private OnOtherChartListerner otherListener;
    private OnSetChartMoreListerner moreListener;

    /**
     * Gesture constructor: moreListener stays null, so selections still highlight and show the bar
     * but report no index.
     */
    public MyLineChartListener(Chart srcChart, Chart[] dstCharts, LinearLayout moreLayout, OnOtherChartListerner listener) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
        this.moreLayout = moreLayout;
        this.otherListener = listener;
    }

    /**
     * Selection constructor: otherListener stays null, so double taps and drags do nothing.
     */
    public MyLineChartListener(Chart srcChart, Chart[] dstCharts, LinearLayout moreLayout, OnSetChartMoreListerner listener) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
        this.moreLayout = moreLayout;
        this.moreListener = listener;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // An entry whose value is NaN is handled like no selection, hiding the bar and clearing
        // highlights on every chart.
        if (Float.isNaN(e.getVal())) {
            onNothingSelected();
            return;
        }
        //另一个图表选中同一分钟
        for (Chart chart : dstCharts) {
            // Highlights data set 0 of each destination chart at the source's x index, so a minute
            // picked on one chart is marked on the other.
            chart.highlightValues(new Highlight[]{new Highlight(h.getXIndex(), 0)});
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.VISIBLE);
        }
        if (moreListener != null) {
            moreListener.setChartMoreInfo(h.getXIndex());
        }
    }

    @Override
    public void onNothingSelected() {
        // Passing null removes every highlight from that chart.
        srcChart.highlightValues(null);
        for (Chart chart : dstCharts) {
            chart.highlightValues(null);
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        //双击切换横屏
        if (otherListener != null) {
            otherListener.setChartHorizontal();
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (otherListener != null) {
            // A negative dX means the finger moved left, which is reported as isLeft = true.
            otherListener.setDragListerner(dX < 0);
        }
    }

    /**
     * The remaining gesture callbacks are required by OnChartGestureListener and do nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    /**
     * 选中某一分钟时回调，参数为分钟序号
     */
    public interface OnSetChartMoreListerner {
        void setChartMoreInfo(int xIndex);
    }

    /**
     * 其它手势回调：双击横屏、拖动方向
     */
    public interface OnOtherChartListerner {
        void setChartHorizontal();

        void setDragListerner(boolean isLeft);
    }
}
