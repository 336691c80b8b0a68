/*
 * Outbound warehouse page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 出库分页列表返回实体类
 */
public class OutWareManageListBean extends BaseBean {
    public OutWareManageListParam obj;
}
