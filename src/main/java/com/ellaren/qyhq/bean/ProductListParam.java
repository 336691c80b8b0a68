package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * @ClassName: ProductListParam
 * @Description: 产品集合实体类
 */
public class ProductListParam {
    public List<ProductListParam> pageList;
    public int totalCount;
    public String productName; //产品名称
    public String productId;//产品编号
    /**
     * Both status codes are ints and read 0 when never set.
     */
    public int checkStatus; //审核状态
    public int productStatus; //产品状态
    public String listingDate; //挂牌日期
}
