/*
 * Holds a trade-summary reply: a status code, a message and a list of per-product rows. Each row
 * is a DealSumsObj with product id and name, buy and sell counts, fees and average prices, a sum
 * and a gross fee, all kept as strings. DealSumsObj is a non-static inner class, so every row is
 * tied to an enclosing DealSumsParam.
 */
package com.ellaren.qyhq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DealSumsParam
 * @Description: 成交汇总实体类
 *
 */
public class DealSumsParam {

    private int statusCode;

    private String message;

    /**
     * Public as well as reachable through getObj and setObj; it is null until assigned, so callers
     * iterate only after a null check.
     */
    public List<DealSumsObj> obj;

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

    public List<DealSumsObj> getObj() {
        return obj;
    }

    public void setObj(List<DealSumsObj> obj) {
        this.obj = obj;
    }

    /**
     * Being non-static, a row can only be built from an outer instance, as in outer.new
     * DealSumsObj(), and it keeps a hidden reference to that outer object.
     */
    public class DealSumsObj implements Serializable {
        /**
         * Java serialization compares this value when reading a row back; keeping it fixed avoids
         * a class-mismatch error after compatible field changes.
         */
        private static final long serialVersionUID = 1L;

        private String productId;
        private String productName;
        /**
         * Buy-side figures (count, fee, average price) are strings that the caller must parse
         * before doing arithmetic.
         */
        private String buyNum;
        private String buyFee;
        private String buyAvePrice;
        private String sellNum;
        private String sellFee;
        private String sellAvePrice;
        /**
         * Sum and gross fee are stored as given; the class does not derive them from the buy and
         * sell fields.
         */
        private String sums;
        private String grossFee;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getBuyFee() {
            return buyFee;
        }

        public void setBuyFee(String buyFee) {
            this.buyFee = buyFee;
        }

        public String getBuyAvePrice() {
            return buyAvePrice;
        }

        public void setBuyAvePrice(String buyAvePrice) {
            this.buyAvePrice = buyAvePrice;
        }

        public String getSellNum() {
            return sellNum;
        }

        public void setSellNum(String sellNum) {
            this.sellNum = sellNum;
        }

        public String getSellFee() {
            return sellFee;
        }

        public void setSellFee(String sellFee) {
            this.sellFee = sellFee;
        }

        public String getSellAvePrice() {
            return sellAvePrice;
        }

        public void setSellAvePrice(String sellAvePrice) {
            this.sellAvePrice = sellAvePrice;
        }

        public String getSums() {
            return sums;
        }

        public void setSums(String sums) {
            this.sums = sums;
        }

        public String getGrossFee() {
            return grossFee;
        }

        public void setGrossFee(String grossFee) {
            this.grossFee = grossFee;
        }

    }
}
