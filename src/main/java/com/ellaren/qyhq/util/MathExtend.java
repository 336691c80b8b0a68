/*
 * Provides static helpers that parse decimal strings into BigDecimal, round, format with thousands
 * separators, subtract exactly, turn millisecond timestamps into date text, and wrap article HTML
 * so images fit the screen. The string arithmetic shares toDecimal, so null, blank or "null" input
 * counts as zero.
 */
package com.ellaren.qyhq.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数值计算、格式化工具（金额和价格以字符串传入，用BigDecimal计算）
 */
public class MathExtend {

    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static BigDecimal toDecimal(String v) {
        if (v == null || v.trim().equals("") || v.trim().equals("null")) {
            return BigDecimal.ZERO;
        }
        // Text that is not a number throws NumberFormatException; only the null-like cases above
        // are absorbed.
        return new BigDecimal(v.trim());
    }

    /**
     * 四舍五入保留scale位小数，如 12.345 保留两位为 12.35
     */
    public static String round(String v, int scale) {
        // A negative scale is clamped to 0, so round("12.5", -1) gives "13".
        if (scale < 0) {
            scale = 0;
        }
        return toDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 千分位格式，保留两位小数，如 1234567.8 为 1,234,567.80
     */
    public static String thousandthNum(String v) {
        // US symbols fix the separators to comma and dot whatever the device locale, e.g.
        // "1234567.8" gives "1,234,567.80".
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(toDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 精确减法 v1 - v2
     */
    public static String subtract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).toPlainString();
    }

    /**
     * 精确减法 v1 - v2
     */
    public static double subtract(double v1, double v2) {
        // Converting through Double.toString keeps the printed value, so 0.3 - 0.1 gives 0.2
        // instead of 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(String s) {
        return stampToDate(s, DEFAULT_DATE_PATTERN);
    }

    /**
     * 毫秒时间戳按指定格式转为时间
     */
    public static String stampToDate(String s, String pattern) {
        if (s == null || s.trim().equals("") || s.trim().equals("null")) {
            return "";
        }
        // Parsing through BigDecimal accepts a fractional stamp and truncates it to whole
        // milliseconds; the date is formatted in the device's default time zone.
        long time = new BigDecimal(s.trim()).longValue();
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 处理资讯内容的html：图片宽度适应屏幕
     */
    public static String getNewContent(String content) {
        if (content == null) {
            content = "";
        }
        Pattern pattern = Pattern.compile("<img\\b", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        // Every <img tag, in any letter case, gets an inline full-width style; the wrapper adds a
        // viewport and a max-width rule as well.
        String body = matcher.replaceAll("<img style=\"width:100%;height:auto;\"");
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<style>img{max-width:100%;width:100%;height:auto;}body{word-wrap:break-word;}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
