/*
 * Tradable-quantity response; the quantity sits in obj as a string.
 */
package com.ellaren.qyhq.bean;

/**
 * @ClassName: TradeCanNumParam
 * @Description: 产品手续费类型及可交易数量实体类
 *
 */
public class TradeCanNumParam extends BaseBean {

    /**
     * Null when the response has no obj, so check it before reading usableNum.
     */
    private TradeCanNumObj obj;

    public TradeCanNumObj getObj() {
        return obj;
    }

    public void setObj(TradeCanNumObj obj) {
        this.obj = obj;
    }

    /**
     * usableNum stays a string, so callers must parse it before doing arithmetic.
     */
    public static class TradeCanNumObj {
        private String usableNum; //可交易数量

        public String getUsableNum() {
            return usableNum;
        }

        public void setUsableNum(String usableNum) {
            this.usableNum = usableNum;
        }
    }
}
