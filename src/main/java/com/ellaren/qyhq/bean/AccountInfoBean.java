/*
 * Holds an account reply: a status code and message, plus three amount strings, with obj nesting
 * another instance of the same type.
 */
package com.ellaren.qyhq.bean;

public class AccountInfoBean {
    private int statusCode;
    private String message;
    /**
     * Self-typed, so the outer instance can carry status and message while the inner one carries
     * the amounts; obj is null until set.
     */
    public AccountInfoBean obj;
    /**
     * Amounts stay as strings; nothing here parses or checks them.
     */
    public String accountAmount;
    public String useAmount;
    public String desirableAmount;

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

    public AccountInfoBean getObj() {
        return obj;
    }

    public void setObj(AccountInfoBean obj) {
        this.obj = obj;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getDesirableAmount() {
        return desirableAmount;
    }

    public void setDesirableAmount(String desirableAmount) {
        this.desirableAmount = desirableAmount;
    }

}
