/*
 * One type serves as a page of contracts and as each contract row, with names, prices and a
 * document link as strings.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

public class OrderManageListParam {
    public int totalCount;
    public List<OrderManageListParam> pageList;
    public String productName ; //产品名称
    public String contractNo;//合同编号
    public String quantity;//数量
    public String unitPrice;//单价
    public String orderPrice;//总价
    public String viewpdfUrl;//附件地址
    /**
     * These int codes default to 0 when not set; their meanings are not defined in this class.
     */
    public int whetherSign;
    public int contractStatus;
    public int type;

    public int contractType;
    public String custId;
    public String suppId;//卖家id
    public String buyCustName;//买家name
    public String saleCustName;//卖家name
    public String contractId;// 合同id
    public String contractStateDate;//当前时间
}
