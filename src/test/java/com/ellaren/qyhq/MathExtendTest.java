/*
 * Unit tests of the MathExtend number and date helpers: half-up rounding from strings, thousands
 * grouping with two decimals, and timestamp formatting, including null or empty input.
 */
package com.ellaren.qyhq;

import com.ellaren.qyhq.util.MathExtend;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class MathExtendTest {

    /** 四舍五入（五进，负数同样远离零），按字符串精确计算，空值为零 */
    @Test
    public void roundsHalfUp() {
        assertEquals("2.35", MathExtend.round("2.345", 2));
        assertEquals("2.34", MathExtend.round("2.3449", 2));
        // As a double 1.005 lies just below 1.005, so only string-based arithmetic rounds it up to
        // 1.01.
        assertEquals("1.01", MathExtend.round("1.005", 2));
        assertEquals("-2.35", MathExtend.round("-2.345", 2));
        assertEquals("12.50", MathExtend.round("12.5", 2));
        assertEquals("0.00", MathExtend.round(null, 2));
    }

    /** 千分位，两位小数，先四舍五入再分组 */
    @Test
    public void thousandsSeparators() {
        assertEquals("1,234,567.80", MathExtend.thousandthNum("1234567.8"));
        // Rounding to 1000.00 happens before grouping, which adds a separator.
        assertEquals("1,000.00", MathExtend.thousandthNum("999.995"));
        assertEquals("0.05", MathExtend.thousandthNum("0.045"));
        assertEquals("-12,345.00", MathExtend.thousandthNum("-12345"));
        assertEquals("0.00", MathExtend.thousandthNum(""));
    }

    /** 毫秒时间戳转本地时间；秒级时间戳由调用方补 000；空值为空串 */
    @Test
    public void stampToDate() {
        // GregorianCalendar months count from zero, so 2 is March and 11 is December.
        long ms = new GregorianCalendar(2019, 2, 5, 8, 9, 10).getTimeInMillis();
        assertEquals("2019-03-05 08:09:10", MathExtend.stampToDate(String.valueOf(ms)));
        long pm = new GregorianCalendar(2019, 11, 31, 23, 59, 0).getTimeInMillis();
        // Dividing by 1000 and appending 000 drops the milliseconds, as a caller does with a
        // timestamp in seconds.
        assertEquals("23:59", MathExtend.stampToDate(pm / 1000 + "000", "HH:mm"));
        assertEquals("12-31 23:59:00", MathExtend.stampToDate(String.valueOf(pm), "MM-dd HH:mm:ss"));
        assertEquals("", MathExtend.stampToDate(null));
        assertEquals("", MathExtend.stampToDate(""));
    }
}
