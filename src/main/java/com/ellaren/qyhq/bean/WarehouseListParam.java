/*
 * One type serves as a page of inbound-storage applications and as each row, with three review or
 * document ShowName strings besides the ids.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 入库管理集合实体类
 */
public class WarehouseListParam {
    public int totalCount;
    public List<WarehouseListParam> pageList;
    public String storageNum; //入库数量
    public String addTime; //入库时间
    public String productId; //产品编号
    public String marketReviewShowName;
    public String receiptNumber; //回执单号
    public int applicationState; //申请状态
    public String writeDocShowName;
    public String productName;//产品名称
    public String warehouseReviewShowName;
    public String storageApplicationId; //入库申请编号
}
