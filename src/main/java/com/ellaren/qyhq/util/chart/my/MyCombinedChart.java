/*
 * Combined chart whose init swaps in a MyXAxis and a MyXAxisRenderer bound to that same axis, so x
 * labels come from the axis's minute-index map.
 */
package com.ellaren.qyhq.util.chart.my;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * 分时图：x轴换成 MyXAxis，只在指定分钟处画时间标签
 */
public class MyCombinedChart extends CombinedChart {

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // super.init runs first so that mViewPortHandler and mLeftAxisTransformer exist before the
        // replacement renderer is built from them.
        super.init();
        MyXAxis xAxis = new MyXAxis();
        mXAxis = xAxis;
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, xAxis, mLeftAxisTransformer);
    }
}
