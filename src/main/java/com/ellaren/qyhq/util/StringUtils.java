/*
 * Turns doubles into display strings rounded half-up to a given scale, either dropping or keeping
 * trailing zeros.
 */
package com.ellaren.qyhq.util;

import java.math.BigDecimal;

/**
 * 数字转字符串（图表数值显示）
 */
public class StringUtils {

    /**
     * 按指定小数位四舍五入，去掉末尾多余的0
     */
    public static String double2String(double value, int scale) {
        // Going through Double.toString rounds the printed value, so 2.675 at scale 2 gives 2.68
        // rather than following its binary form.
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        // toPlainString prevents scientific notation after stripping. For example, 1200.0 strips
        // to 1.2E+3 but prints "1200", and 1.50 prints "1.5".
        String result = decimal.stripTrailingZeros().toPlainString();
        return result.equals("-0") ? "0" : result;
    }

    /**
     * 按指定小数位四舍五入，保留末尾的0
     */
    public static String double2StringTwo(double value, int scale) {
        // Zeros up to the scale stay, so 1.5 at scale 2 gives "1.50".
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
