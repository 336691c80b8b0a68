/*
 * Contract page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 合同分页列表返回实体类
 */
public class OrderManageListBean extends BaseBean {
    public OrderManageListParam obj;
}
