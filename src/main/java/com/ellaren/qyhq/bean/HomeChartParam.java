/*
 * Three string lists for the home chart: times, volumes and turnover values.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 首页切片图表数据实体类
 */
public class HomeChartParam {
    public List<String> operTimeList;
    public List<String> volumeList;
    public List<String> turnoverList;
}
