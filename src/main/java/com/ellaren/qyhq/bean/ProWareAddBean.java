/*
 * Warehouse-entry form response: a nested obj holds the entry number and product.
 */
package com.ellaren.qyhq.bean;

/**
 * 产品申请入库表单实体类
 */
public class ProWareAddBean extends BaseBean {
    public ProWareAddBean obj;
    public String order_num; //入库单号
    public TradeProduct tradeProduct; //产品信息

    /**
     * All values are strings as sent, so callers parse issueQuantity themselves.
     */
    public static class TradeProduct {
        public String productId; //产品编号
        public String productName; //产品名称
        public String issueQuantity; //发行数量
    }
}
