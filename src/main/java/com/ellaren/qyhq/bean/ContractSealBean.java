/*
 * Contract seal response whose string obj holds the seal page address.
 */
package com.ellaren.qyhq.bean;

/**
 * 合同签章返回实体类，obj 为签章页面地址
 */
public class ContractSealBean extends BaseBean {
    private String obj; //签章地址

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
