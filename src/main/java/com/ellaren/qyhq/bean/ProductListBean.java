/*
 * Product page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 产品分页列表返回实体类
 */
public class ProductListBean extends BaseBean {
    public ProductListParam obj;
}
