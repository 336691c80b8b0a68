/*
 * Common response envelope with status code and message, which other response classes extend.
 * HttpCallback reads statusCode from the raw JSON and treats 401 as not logged in. The
 * one-argument constructor lets a bare status be sent as an event.
 */
package com.ellaren.qyhq.bean;

/**
 * 通用返回实体类 {statusCode, message}，退出登录时也作为 EventBus 事件发送
 */
public class BaseBean {
    private int statusCode; //返回码
    private String message; //返回信息

    public BaseBean() {
    }

    public BaseBean(int statusCode) {
        this.statusCode = statusCode;
    }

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
}
