package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 出库集合管理实体类
 */
public class OutWareManageListParam {
    public int totalCount;
    public List<OutWareManageListParam> pageList;
    public String outWarehouseNum; //出库数量
    public String addTime; //出库日期
    public String outWarehouseId; //出库编号
    public String deliveryNum; //提货数量
    public String deliveryNo; //提货编号
    /**
     * An int, so it reads 0 when never set, and 0 cannot be told apart from a missing state.
     */
    public int applicationState; //申请状态
    public String productId; //产品编号
    public String productName; //产品名称
}
