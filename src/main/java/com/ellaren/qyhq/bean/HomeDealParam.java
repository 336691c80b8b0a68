/*
 * One home-page deal record; every field, amounts and times included, is a string.
 */
package com.ellaren.qyhq.bean;

/**
 * 首页成交信息实体类
 */
public class HomeDealParam {
    public String amount;
    public String buyUserName;
    public String productName;
    public String dealTime;
    public String sellUserName;
    public String orderId;
    public String quantity;
}
