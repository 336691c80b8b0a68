/*
 * Entrust order response: obj is a list of orders, each kept as strings exactly as the server
 * sends them. Each order is Serializable, so it can be passed in an Intent or Bundle.
 */
package com.ellaren.qyhq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TradeOrderParam
 * @Description: 委托单详情实体类
 *
 */
public class TradeOrderParam extends BaseBean {

    /**
     * Null when the response has no obj; an empty list means no orders.
     */
    private List<TradeOrderObj> obj;

    public List<TradeOrderObj> getObj() {
        return obj;
    }

    public void setObj(List<TradeOrderObj> obj) {
        this.obj = obj;
    }

    /**
     * All fields are strings, so prices, quantities and amounts must be parsed by the caller
     * before any math.
     */
    public static class TradeOrderObj implements Serializable {
        private static final long serialVersionUID = 1L;

        private String productCode; //产品编号
        private String productName; //产品名称
        private String unitcost; //单价
        private String quantity; //委托数量
        private String amount; //金额
        private String buyFee; //单边费用
        private String profitLoss; //定盈
        /**
         * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
         */
        private String dealTime; //时间（秒）
        private String orderType; //类型

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUnitcost() {
            return unitcost;
        }

        public void setUnitcost(String unitcost) {
            this.unitcost = unitcost;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBuyFee() {
            return buyFee;
        }

        public void setBuyFee(String buyFee) {
            this.buyFee = buyFee;
        }

        public String getProfitLoss() {
            return profitLoss;
        }

        public void setProfitLoss(String profitLoss) {
            this.profitLoss = profitLoss;
        }

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }
}
