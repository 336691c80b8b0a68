/*
 * Holds a response's obj payload as one WarehouseListParam, on top of BaseBean.
 */
package com.ellaren.qyhq.bean;

/**
 * 入库分页列表返回实体类
 */
public class WarehouseListBean extends BaseBean {
    public WarehouseListParam obj;
}
