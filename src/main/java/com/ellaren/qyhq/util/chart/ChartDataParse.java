/*
 * Converts the comma-separated minute rows of time-share data into LinesMParam points, computing
 * each point's change and percent change against the previous close.
 */
package com.ellaren.qyhq.util.chart;

import com.ellaren.qyhq.bean.LinesMParam;
import com.ellaren.qyhq.util.MathExtend;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据解析
 */
public class ChartDataParse {

    /**
     * 解析分时数据
     * 每条为逗号分隔：[0]时间(秒) [2]成交价 [5]均价 [6]成交量 [8]货量
     *
     * @param obj          接口返回的分时数据
     * @param closingPrice 昨收价，用来计算涨跌
     */
    public static List<LinesMParam> parserMLine(List<String> obj, String closingPrice) {
        List<LinesMParam> list = new ArrayList<>();
        if (obj == null) {
            return list;
        }
        // closingPrice must be numeric; null or text throws from Float.parseFloat before any row
        // is read.
        float closing = Float.parseFloat(closingPrice);
        for (String line : obj) {
            // Each row needs at least nine fields, since index 8 is read; fewer fields throw
            // ArrayIndexOutOfBoundsException.
            String[] m = line.split(",");
            LinesMParam temp = new LinesMParam();
            // The first field is in seconds, so three zeros turn it into milliseconds for
            // stampToDate.
            temp.setTime(MathExtend.stampToDate(m[0] + "000", "HH:mm"));
            temp.setDeal(Float.valueOf(m[2]));
            temp.setAvgPrice(Float.valueOf(m[5]));
            temp.setDealAmount(Float.valueOf(m[6]));
            temp.setGoodsAmount(Float.valueOf(m[8]));
            temp.setRose(temp.getDeal() - closing);
            // Example: a close of 100 and a deal of 102.5 give rose 2.5 and percent 2.5; a close
            // of 0 gives percent 0 instead of an infinite value.
            temp.setRosePercent(closing == 0f ? 0f : temp.getRose() / closing * 100f);
            list.add(temp);
        }
        return list;
    }
}
