/*
 * Cash in/out page response; the page content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 出入金分页列表返回实体类
 */
public class CaseManageListBean extends BaseBean {
    public CaseManageListParam obj;
}
