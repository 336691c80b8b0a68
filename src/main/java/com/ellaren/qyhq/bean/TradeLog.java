/*
 * Holds live order queues for both sides of the market as two lists of TradeLogList rows.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * @ClassName: TradeLog
 * @Description: 实时交易记录实体类
 *
 */
public class TradeLog {

    private List<TradeLogList> buyQueues;// 买方实时交易记录
    private List<TradeLogList> sellQueues;// 卖方实时交易记录

    public List<TradeLogList> getBuyQueues() {
        return buyQueues;
    }

    public void setBuyQueues(List<TradeLogList> buyQueues) {
        this.buyQueues = buyQueues;
    }

    public List<TradeLogList> getSellQueues() {
        return sellQueues;
    }

    public void setSellQueues(List<TradeLogList> sellQueues) {
        this.sellQueues = sellQueues;
    }

    /**
     * Relies on List.toString, which in turn calls each row's toString; a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "TradeLog [buyQueues=" + buyQueues + ", sellQueues="
                + sellQueues + "]";
    }


}
