/*
 * News category response, with each category in the obj list.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 资讯分类返回实体类
 */
public class NewsClassListBean extends BaseBean {
    public List<NewsClassListParam> obj;
}
