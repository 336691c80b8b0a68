/*
 * X axis that holds a sparse map from minute index to label text, which MyXAxisRenderer reads to
 * place labels and grid lines.
 */
package com.ellaren.qyhq.util.chart.my;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * 分时图x轴：只在指定的分钟序号处显示标签（开盘、各交易时段的衔接、收盘）
 */
public class MyXAxis extends XAxis {

    /**
     * Starts empty, so nothing is drawn until setXLabels. The setter keeps the map it is given,
     * not a copy.
     */
    private SparseArray<String> labels = new SparseArray<>();

    public SparseArray<String> getXLabels() {
        return labels;
    }

    /**
     * @param labels key 为分钟序号，value 为显示的文字
     */
    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }
}
