/*
 * Holds an account reply: a status code, a message, and an Account with total, used and available
 * amounts and market value. Account is a non-static inner class, so each one is bound to an outer
 * TradeAccountInfo.
 */
package com.ellaren.qyhq.bean;

/**
 * @ClassName: TradeAccountInfo
 * @Description: 我的交易信息实体类，包括可用金额、已用金额等
 *
 */
public class TradeAccountInfo {
    private int statusCode;

    private String message;

    /**
     * Private and null until setObj runs; callers reach the amounts only through getObj.
     */
    private Account obj;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Account getObj() {
        return obj;
    }

    public void setObj(Account obj) {
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Needs an enclosing instance to be created, as in info.new Account(); all four amounts are
     * strings that this class neither parses nor checks against each other.
     */
    public class Account {
        private String accountAmount;//账户金额
        private String useAmount;//已用金额
        private String desirableAmount;//可用金额
        private String marketValue;//市值

        public String getDesirableAmount() {
            return desirableAmount;
        }

        public void setDesirableAmount(String desirableAmount) {
            this.desirableAmount = desirableAmount;
        }

        public String getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(String accountAmount) {
            this.accountAmount = accountAmount;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }
    }

}
