package com.ellaren.qyhq.bean;

/**
 * 资讯分类实体类
 */
public class NewsClassListParam {
    public String classId; //分类id
    public String className; //分类名称
}
