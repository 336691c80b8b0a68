/*
 * Holds one queued order: number, user, customer, unit price, quantity, product code and name,
 * timestamp and charges, every one a string. The number, product code, user id and customer id
 * match the four values taken by EntrustDeleteParam's single-order constructor.
 */
package com.ellaren.qyhq.bean;

/**
 * @ClassName: TradeLogList
 * @Description: 实时交易记录集合实体类
 *
 */
public class TradeLogList {
	/**
	 * The implicit no-arg constructor leaves every field null until its setter runs.
	 */
	private String entrustNo;
	private String entrustUserId;
	private String entrustCustId;
	private String entrustUnitPrice;
	private String entrustNum;
	private String entrustProductCode;
	private String entrustProductName;
	/**
	 * Held as a string, unlike EntrustListParam's Long timestamp, so any time arithmetic needs
	 * parsing first.
	 */
	private String entrustTimeStamp;
	/**
	 * Stored as supplied; nothing here derives it from price and quantity.
	 */
	private String charges;

	public String getEntrustNo() {
		return entrustNo;
	}

	public void setEntrustNo(String entrustNo) {
		this.entrustNo = entrustNo;
	}

	public String getEntrustUserId() {
		return entrustUserId;
	}

	public void setEntrustUserId(String entrustUserId) {
		this.entrustUserId = entrustUserId;
	}

	public String getEntrustUnitPrice() {
		return entrustUnitPrice;
	}

	public void setEntrustUnitPrice(String entrustUnitPrice) {
		this.entrustUnitPrice = entrustUnitPrice;
	}

	public String getEntrustNum() {
		return entrustNum;
	}

	public void setEntrustNum(String entrustNum) {
		this.entrustNum = entrustNum;
	}

	public String getEntrustProductCode() {
		return entrustProductCode;
	}

	public void setEntrustProductCode(String entrustProductCode) {
		this.entrustProductCode = entrustProductCode;
	}

	public String getEntrustTimeStamp() {
		return entrustTimeStamp;
	}

	public void setEntrustTimeStamp(String entrustTimeStamp) {
		this.entrustTimeStamp = entrustTimeStamp;
	}

	public String getCharges() {
		return charges;
	}

	public void setCharges(String charges) {
		this.charges = charges;
	}

	public String getEntrustCustId() {
		return entrustCustId;
	}

	public void setEntrustCustId(String entrustCustId) {
		this.entrustCustId = entrustCustId;
	}

	public String getEntrustProductName() {
		return entrustProductName;
	}

	public void setEntrustProductName(String entrustProductName) {
		this.entrustProductName = entrustProductName;
	}

	/**
	 * Prints all nine fields in declaration order; null fields print as null rather than throwing.
	 */
	@Override
	public String toString() {
		return "TradeLogList [entrustNo=" + entrustNo + ", entrustUserId="
				+ entrustUserId + ", entrustCustId=" + entrustCustId
				+ ", entrustUnitPrice=" + entrustUnitPrice + ", entrustNum="
				+ entrustNum + ", entrustProductCode=" + entrustProductCode
				+ ", entrustProductName=" + entrustProductName
				+ ", entrustTimeStamp=" + entrustTimeStamp + ", charges="
				+ charges + "]";
	}

}
