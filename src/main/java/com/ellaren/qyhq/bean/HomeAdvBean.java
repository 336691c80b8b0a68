/*
 * Home banner response, with each ad in the obj list.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 首页广告返回实体类
 */
public class HomeAdvBean extends BaseBean {
    public List<HomeAdvParam> obj;
}
