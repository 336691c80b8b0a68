/*
 * Bank list response whose obj entries reuse this class for id and name.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 银行列表实体类
 */
public class BankListBean extends BaseBean {
    public List<BankListBean> obj;
    public String val; //银行id
    public String text; //银行名称
}
