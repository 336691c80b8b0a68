package com.ellaren.qyhq.bean;

/**
 * 注册结果实体类
 */
public class validationBean extends BaseBean {
}
