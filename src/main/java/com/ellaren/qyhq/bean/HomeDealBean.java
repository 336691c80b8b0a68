/*
 * Home latest-deals response, with each deal in the obj list.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 首页最新成交返回实体类
 */
public class HomeDealBean extends BaseBean {
    public List<HomeDealParam> obj;
}
