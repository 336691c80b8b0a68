/*
 * Colours price text red when above a reference, green when below, and in the view's own colour
 * when equal or unparseable. The public methods differ in the reference, previous close or zero,
 * and in whether the whole view or only the part after a label is coloured. formartRange also
 * rewrites the text. All of them rely on compare, then on setColor or setColorAfterLabel.
 */
package com.ellaren.qyhq.util.chart;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.util.MathExtend;

/**
 * 行情数字着色：涨红跌绿，持平用控件原本的颜色
 */
public class TextViewFormater {

    private static final int COLOR_UP = Color.parseColor("#D32F2F");     //涨
    private static final int COLOR_DOWN = Color.parseColor("#2E7D32");   //跌

    /**
     * 与昨收比较后给整个控件着色
     */
    public static void forColorWithClosing(TextView tv, String value, String closingPrice) {
        setColor(tv, compare(value, closingPrice));
    }

    /**
     * 与昨收比较，只给标签(如"最新：")后面的数值着色
     */
    public static void forColorWithClosing(TextView tv, String value, String closingPrice, String label) {
        setColorAfterLabel(tv, compare(value, closingPrice), label);
    }

    /**
     * 弹窗里的行情，与昨收比较后给整个控件着色
     */
    public static void forColorWithClosing2(TextView tv, String value, String closingPrice) {
        setColor(tv, compare(value, closingPrice));
    }

    /**
     * 按正负着色，只给标签后面的数值着色
     */
    public static void forColorWithZero(TextView tv, String value, String label) {
        setColorAfterLabel(tv, compare(value, "0"), label);
    }

    /**
     * 按正负给整个控件着色
     */
    public static void forColorWithZero2(TextView tv, String value) {
        setColor(tv, compare(value, "0"));
    }

    /**
     * 涨跌值：保留两位，涨的加"+"号，并按正负着色
     */
    public static void formartRange(TextView tv, String range) {
        int state = compare(range, "0");
        // A null or empty range keeps the current text but still resets the colour, since compare
        // gives 0. Example: "1.234" becomes "+1.23" in red, and "-0.5" becomes "-0.50" in green.
        if (range != null && !range.equals("")) {
            tv.setText((state > 0 ? "+" : "") + MathExtend.round(range, 2));
        }
        setColor(tv, state);
    }

    /**
     * 比较两个数：1 大于，-1 小于，0 相等或无法比较
     */
    private static int compare(String value, String base) {
        // Any parse failure, such as null or non-numeric text, falls through to 0, so the view is
        // shown uncoloured.
        try {
            float v = Float.parseFloat(value);
            float b = Float.parseFloat(base);
            if (v > b) return 1;
            if (v < b) return -1;
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    private static void setColor(TextView tv, int state) {
        //第一次着色时记下控件原本的颜色，持平时恢复（列表复用的控件不会留着上一行的颜色）
        ColorStateList plain = (ColorStateList) tv.getTag(R.id.trading_tag_plain_color);
        if (plain == null) {
            plain = tv.getTextColors();
            tv.setTag(R.id.trading_tag_plain_color, plain);
        }
        if (state > 0) {
            tv.setTextColor(COLOR_UP);
        } else if (state < 0) {
            tv.setTextColor(COLOR_DOWN);
        } else {
            tv.setTextColor(plain);
        }
    }

    private static void setColorAfterLabel(TextView tv, int state, String label) {
        String text = tv.getText().toString();
        // With no change, the text is set back as plain text, dropping any earlier colour span.
        if (state == 0) {
            tv.setText(text);
            return;
        }
        int start = text.indexOf(label);
        // If the label is missing, the whole text is coloured; otherwise colouring starts after
        // the label and skips one full-width or ASCII colon. Example: "最新：12.50" with label "最新"
        // starts at index 3, colouring "12.50".
        start = start < 0 ? 0 : start + label.length();
        if (start < text.length() && (text.charAt(start) == '：' || text.charAt(start) == ':')) {
            start++;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(state > 0 ? COLOR_UP : COLOR_DOWN), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }
}
