/*
 * Home volume chart response; the chart data sits in obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 首页成交量图表返回实体类
 */
public class HomeChartBean extends BaseBean {
    public HomeChartParam obj;
}
