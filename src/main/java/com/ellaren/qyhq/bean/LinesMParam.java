/*
 * Holds one point of a time-share chart: a time label plus float values for change, change
 * percentage, deal, goods amount, average price and deal amount.
 */
package com.ellaren.qyhq.bean;

/**
 * @Description  分时图封装类
 */
public class LinesMParam {
	/**
	 * Unset float fields read as 0.0f, so a missing value cannot be told apart from a real zero.
	 */
	private float rose;
	private float rosePercent;
	private String time;
	private float deal;
	private float goodsAmount;
	private float avgPrice;
	private float dealAmount;
	public float getRose() {
		return rose;
	}
	public void setRose(float rose) {
		this.rose = rose;
	}
	public float getRosePercent() {
		return rosePercent;
	}
	public void setRosePercent(float rosePercent) {
		this.rosePercent = rosePercent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public float getDeal() {
		return deal;
	}
	public void setDeal(float deal) {
		this.deal = deal;
	}

	public float getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(float goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public float getAvgPrice() {
		return avgPrice;
	}
	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}
	
	public float getDealAmount() {
		return dealAmount;
	}
	public void setDealAmount(float dealAmount) {
		this.dealAmount = dealAmount;
	}
	
	/**
	 * Prints under the label MinutesParam and lists only time, deal, average price, deal amount
	 * and goods amount; rose and rosePercent do not appear.
	 */
	@Override
	public String toString() {
		return "MinutesParam [time=" + time + ", deal="
				+ deal + ", avgPrice=" + avgPrice + ", dealAmount="
				+ dealAmount + ", goodsAmount=" + goodsAmount + "]";
	}
}
