package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 我的订单实体类
 */
public class MyOrderListParam {
    public int totalCount;
    /**
     * Rows of the page are instances of this same class.
     */
    public List<MyOrderListParam> pageList;
    public String entrustBuyId; //买家委托编号
    public String buyCustName; //买家名称
    public String buyFee; //买家手续费
    public String amount; //成交总价
    public String orderId; //订单编号
    public String quantity; //成交数量
    public int buyOrSell; //买卖状态
    public String sellCustName; //卖家名称
    public String sellFee; //卖家手续费
    public String productCode; //产品编号
    public String productName; //产品名称
    public String entrustSellId; //卖家委托编号
    public String warehousingQuantity;
    public String unitcost;
    /**
     * dealTime is a boxed Long that starts null. Unboxing it before it is set throws
     * NullPointerException.
     */
    public Long dealTime; //成交时间戳
}
