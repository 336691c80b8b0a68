/*
 * Entrust order page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 委托分页列表返回实体类
 */
public class EntrustListBean extends BaseBean {
    public EntrustListParam obj;
}
