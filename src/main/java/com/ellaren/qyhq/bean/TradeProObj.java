/*
 * Holds one product's trading snapshot: status code and message, prices, volumes, daily limits and
 * ratios, a list of DataNodes and a TradeProListInfo. Nearly every quote value is a string, so
 * callers parse before comparing or charting; among them only the status code and
 * minChangePriceFigure are ints. The class implements Serializable with a fixed version id, so it
 * can go through Java serialization as long as the objects it references can too.
 */
package com.ellaren.qyhq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TradeProObj
 * @Description: 交易看板产品信息、分时图、k线图实体类
 *
 */
public class TradeProObj implements Serializable {
    /**
     * Java serialization checks this on read; keeping it at 1 lets compatible field changes still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int statusCode;//返回码
    private String message;//返回信息
    private String averagePrice;
    private String buyUnitPrice; // 买入价
    private String buyVolume;// 买入量
    /**
     * Total volume and trade money are stored separately; nothing here derives one from the other.
     */
    private String totalVolume;//总量
    private String tradeMoney;//交易总额
    private String highPrice;// 最高价
    private String lowPrice;

    /**
     * Change value and its percentage arrive as separate strings; the class does not compute one
     * from the other or from the prices.
     */
    private String range;//涨跌值
    private String rangePercentage;//涨跌幅
    private String openPrice;
    private String closingPrice;

    /**
     * Upper and lower limits are kept as received; nothing here checks that prices fall between
     * them.
     */
    private String upperLimit;
    private String lowerLimit;

    /**
     * Accessor names follow these field names exactly, for example getNnewListing and
     * getPratyaksa, so a rename touches both the field and its accessors.
     */
    private String nnewListing; // 最新上架商品
    private String orderVolume; //订单量
    private String prevAvgPrice; //上日均价
    private String pratyaksa; //现价
    private String sellUnitPrice; //卖出价
    private String sellVolume; //卖出量
    /**
     * An int unlike its neighbours; it reads 0 when not set, so any code that steps prices by it
     * has to handle a zero step.
     */
    private int minChangePriceFigure; //最小变动金额
    private String volumeRatio;//量比

    /**
     * Accessors for dateNodes sit before the field itself; Java allows this because declaration
     * order does not affect access.
     */
    public List<DataNodes> getDateNodes() {
        return dateNodes;
    }

    public void setDateNodes(List<DataNodes> dateNodes) {
        this.dateNodes = dateNodes;
    }

    /**
     * List of DataNodes, null until setDateNodes runs; no default empty list is created.
     */
    private List<DataNodes> dateNodes;

    /**
     * Nested product record, null until setTradeProduct runs.
     */
    private TradeProListInfo tradeProduct;


    public String getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public int getMinChangePriceFigure() {
        return minChangePriceFigure;
    }

    public void setMinChangePriceFigure(int minChangePriceFigure) {
        this.minChangePriceFigure = minChangePriceFigure;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getBuyUnitPrice() {
        return buyUnitPrice;
    }

    public void setBuyUnitPrice(String buyUnitPrice) {
        this.buyUnitPrice = buyUnitPrice;
    }

    public String getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(String sellVolume) {
        this.sellVolume = sellVolume;
    }

    public String getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(String buyVolume) {
        this.buyVolume = buyVolume;
    }

    public String getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(String orderVolume) {
        this.orderVolume = orderVolume;
    }

    public String getSellUnitPrice() {
        return sellUnitPrice;
    }

    public void setSellUnitPrice(String sellUnitPrice) {
        this.sellUnitPrice = sellUnitPrice;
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

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public TradeProListInfo getTradeProduct() {
        return tradeProduct;
    }

    public void setTradeProduct(TradeProListInfo tradeProduct) {
        this.tradeProduct = tradeProduct;
    }

    /**
     * getRange and setRange are split by the nnewListing accessors but still form one pair on
     * range.
     */
    public String getRange() {
        return range;
    }

    public String getNnewListing() {
        return nnewListing;
    }

    public void setNnewListing(String nnewListing) {
        this.nnewListing = nnewListing;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getPratyaksa() {
        return pratyaksa;
    }

    public void setPratyaksa(String pratyaksa) {
        this.pratyaksa = pratyaksa;
    }

    public String getPrevAvgPrice() {
        return prevAvgPrice;
    }

    public void setPrevAvgPrice(String prevAvgPrice) {
        this.prevAvgPrice = prevAvgPrice;
    }

    public String getRangePercentage() {
        return rangePercentage;
    }

    public void setRangePercentage(String rangePercentage) {
        this.rangePercentage = rangePercentage;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getClosingPrice() {
        return closingPrice;
    }

    public void setClosingPrice(String closingPrice) {
        this.closingPrice = closingPrice;
    }
}
