/*
 * Formats Y-axis label values for the chart library as fixed-point text with a set number of
 * decimals, adding a percent sign when the mode is PERCENT.
 */
package com.ellaren.qyhq.util.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.Locale;

/**
 * Y轴标签格式：保留指定位数小数，PERCENT 模式在后面加"%"
 */
public class VolFormatter implements YAxisValueFormatter {

    public static final int NORMAL = 0;
    public static final int PERCENT = 1;

    private int digits;
    private int mode;

    public VolFormatter(int digits) {
        this(digits, NORMAL);
    }

    public VolFormatter(int digits, int mode) {
        this.digits = digits;
        this.mode = mode;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The pattern is built from digits, so 2 gives "%.2f" and 3.14159 becomes "3.14".
        // Locale.US keeps the decimal separator a dot on every device.
        String s = String.format(Locale.US, "%." + digits + "f", value);
        if (mode == PERCENT) {
            s = s + "%";
        }
        return s;
    }
}
