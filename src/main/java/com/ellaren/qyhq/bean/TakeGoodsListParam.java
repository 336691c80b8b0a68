/*
 * One type serves as a page of pickup applications and as each row, linking product, outbound and
 * order ids with pickup and cancel times.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 提货管理集合实体类
 */
public class TakeGoodsListParam {
    public List<TakeGoodsListParam> pageList;
    public String productId;
    public String deliveryNum;
    public String deliveryNo;
    public int applicationState;
    public String productName;
    public String outWarehouseId;
    public String orderId;
    public int totalCount;
    public String deliveryApplicationId;
    public String deliveryTime;
    public String cancelTime;
}
