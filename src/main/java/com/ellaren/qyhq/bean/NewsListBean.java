/*
 * News list and detail response; the content sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 资讯列表、详情返回实体类
 */
public class NewsListBean extends BaseBean {
    public NewsListParam obj;
}
