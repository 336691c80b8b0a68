/*
 * Trading board category entry: its id, its name and whether it is currently selected in the
 * category bar.
 */
package com.ellaren.qyhq.bean;

/**
 * 交易看板产品分类实体类
 */
public class classParam {
    public String productClassId; //分类id
    public String productClassName; //分类名称
    /**
     * Public and mutable, so the selection code must clear the old selection itself when it marks
     * a new one.
     */
    public boolean selectState; //选中状态

    public classParam(String productClassId, String productClassName, boolean selectState) {
        this.productClassId = productClassId;
        this.productClassName = productClassName;
        this.selectState = selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
