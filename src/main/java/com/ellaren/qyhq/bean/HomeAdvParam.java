/*
 * Holds an advert's URL string and file path for the home page.
 */
package com.ellaren.qyhq.bean;

/**
 * 首页广告实体类
 */
public class HomeAdvParam {
    public String advUrl;
    public String filePath;
}
