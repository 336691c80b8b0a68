/*
 * One type serves both as a page, through totalCount and pageList, and as each application row
 * inside it.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 出入金集合管理实体类
 */
public class CaseManageListParam {
    public int totalCount;
    public List<CaseManageListParam> pageList;
    public int status;
    public String statusText;
    public String bankName;
    public String amount; //金额
    public String addTime; //日期
    public String id; //申请id
}
