/*
 * One type serves as the page of orders, through totalCount and pageList, and as each order row in
 * it.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * @Description 今日成交看板、委托明细实体类
 */
public class EntrustListParam {
    public int totalCount;
    public String stateName; //状态名称
    public List<EntrustListParam> pageList;
    public String id; //委托ID
    public String userId; //委托人
    public String custId;
    public String buyOrSellName; //买卖名称
    public String unitPrice; //委托价
    public String quantity; //委托量
    public String prductCode;
    public String prductName; //产品名称
    public int tstate;
    public String buyOrSell;
    /**
     * Boxed Long, so it stays null when unset; unboxing it to long would throw
     * NullPointerException.
     */
    public Long entrustTimestamp; //委托时间戳
    public String entrustNum;
    /**
     * Also boxed: null until setChooseState is called, so unboxing it directly throws
     * NullPointerException.
     */
    public Boolean chooseState; //选中状态

    public Boolean getChooseState() {
        return chooseState;
    }

    public void setChooseState(Boolean chooseState) {
        this.chooseState = chooseState;
    }
}
