/*
 * My-orders page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 我的订单分页列表返回实体类
 */
public class MyOrderListBean extends BaseBean {
    public MyOrderListParam obj;
}
