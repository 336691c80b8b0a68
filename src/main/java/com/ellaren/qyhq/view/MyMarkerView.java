/*
 * Marker for a highlighted point of the home volume chart. It fills two text views from the shared
 * volume and amount lists in Constant at the entry's x index.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.util.StringUtils;
import com.pmmq.homechart.components.MarkerView;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.highlight.Highlight;
import com.pmmq.homechart.utils.MPPointF;

/**
 * 首页成交量/成交额图表选中点的提示框
 */
public class MyMarkerView extends MarkerView {

    private TextView mOrderNum; //成交量
    private TextView mAllMoney; //成交额

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mOrderNum = (TextView) findViewById(R.id.marker_order_num);
        mAllMoney = (TextView) findViewById(R.id.marker_all_money);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 柱和线在同一x位置，取当天的成交量和成交额
        int index = Math.round(e.getX());
        // x is rounded to the nearest index, so 2.6 gives 3. An index outside either list leaves
        // the previous text in place.
        if (index >= 0 && index < Constant.mOrderNum.size() && index < Constant.mAllMoney.size()) {
            // List items are strings parsed as doubles. Volume is shown with 0 decimals and amount
            // with 2.
            mOrderNum.setText("成交量：" + StringUtils.double2String(Double.parseDouble(Constant.mOrderNum.get(index)), 0));
            mAllMoney.setText("成交额：" + StringUtils.double2StringTwo(Double.parseDouble(Constant.mAllMoney.get(index)), 2));
        }
        super.refreshContent(e, highlight);
    }

    /**
     * With a 100 × 40 px box the offset is (-50, -40), which puts the box's bottom center on the
     * point.
     */
    @Override
    public MPPointF getOffset() {
        // 提示框在选中点正上方
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
