/*
 * Label of one K-line time option shown to the user.
 */
package com.ellaren.qyhq.bean;

/**
 * k线时间选择实体类
 */
public class SelectMinute {
    private String mtext; //显示文字

    public String getMtext() {
        return mtext;
    }

    public void setMtext(String mtext) {
        this.mtext = mtext;
    }
}
