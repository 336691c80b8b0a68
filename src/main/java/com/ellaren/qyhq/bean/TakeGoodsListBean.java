/*
 * Pick-up page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 提货分页列表返回实体类
 */
public class TakeGoodsListBean extends BaseBean {
    public TakeGoodsListParam obj;
}
