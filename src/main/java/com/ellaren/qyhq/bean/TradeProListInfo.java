/*
 * Basic identity of a tradable product: its id, name and category. It is Serializable so it can
 * travel between screens.
 */
package com.ellaren.qyhq.bean;

import java.io.Serializable;

/**
 * @ClassName: TradeProListInfo
 * @Description: 交易产品基本信息实体类
 *
 */
public class TradeProListInfo implements Serializable {
    /**
     * Fixed serial version so serialized instances survive recompilation.
     */
    private static final long serialVersionUID = 1L;

    private String productId; //产品编号
    private String productName; //产品名称
    /**
     * The category id and name together place the product under a board category, as classParam
     * does.
     */
    private String productClassId; //分类id
    private String productClassName; //分类名称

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

    public String getProductClassId() {
        return productClassId;
    }

    public void setProductClassId(String productClassId) {
        this.productClassId = productClassId;
    }

    public String getProductClassName() {
        return productClassName;
    }

    public void setProductClassName(String productClassName) {
        this.productClassName = productClassName;
    }
}
