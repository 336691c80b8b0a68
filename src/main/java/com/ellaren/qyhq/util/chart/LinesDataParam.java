/*
 * Plain holder whose getters and setters expose a status code, a message and a list of row strings
 * unchanged.
 */
package com.ellaren.qyhq.util.chart;

import java.util.List;

/**
 * 分时线接口(getproductkline)返回实体
 * obj 为每分钟一条的逗号分隔数据，格式与分时 socket 推送相同
 */
public class LinesDataParam {
    private int statusCode;
    private String message;
    /**
     * ChartDataParse.parserMLine treats a null list as empty.
     */
    private List<String> obj;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getObj() {
        return obj;
    }

    public void setObj(List<String> obj) {
        this.obj = obj;
    }
}
