/*
 * One type serves as the news page, as each article, and as the previous and next articles linked
 * through lastNews and nextNews.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

public class NewsListParam {
    public String newsId;
    public String title;  //咨询标题
    public String digest;  //咨询摘要
    public String content; //咨询内容
    public String filePath; //咨询图片地址
    public String  addDate; //咨询新增时间
    public int totalCount;
    public List<NewsListParam> pageList;
    public NewsListParam lastNews; //上一篇
    public NewsListParam nextNews; //下一篇
}
