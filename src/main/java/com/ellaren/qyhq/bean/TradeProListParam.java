/*
 * Trading board product list response, with each product in the obj list.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * @ClassName: TradeProListParam
 * @Description: 交易看板产品列表返回实体类
 *
 */
public class TradeProListParam extends BaseBean {

    /**
     * Null when the response has no obj, so check it before iterating.
     */
    private List<TradeProObj> obj;

    public List<TradeProObj> getObj() {
        return obj;
    }

    public void setObj(List<TradeProObj> obj) {
        this.obj = obj;
    }
}
