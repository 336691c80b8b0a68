/*
 * Order book response for a product; the TradeLog sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * @ClassName: TradeLogListParam
 * @Description: 产品买卖盘返回实体类
 *
 */
public class TradeLogListParam extends BaseBean {

    private TradeLog obj;

    public TradeLog getObj() {
        return obj;
    }

    public void setObj(TradeLog obj) {
        this.obj = obj;
    }
}
