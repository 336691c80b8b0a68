/*
 * Carries an order-cancel request, either as a batch list of same-typed entries or as one entry's
 * four identifiers; each constructor leaves the other group null.
 */
package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 撤销委托单实体类
 */
public class EntrustDeleteParam {
    public List<EntrustDeleteParam> entrusts; //批量撤销时的实体集合
    public String entrustNo; //单个撤销时的实体
    public String entrustProductCode;
    public String entrustUserId;
    public String entrustCustId;

    /**
     * Batch form; there is no no-arg constructor, so every instance goes through one of these two.
     */
    public EntrustDeleteParam(List<EntrustDeleteParam> entrusts) {
        this.entrusts = entrusts;
    }

    public EntrustDeleteParam(String entrustNo, String entrustProductCode, String entrustUserId, String entrustCustId) {
        this.entrustNo = entrustNo;
        this.entrustProductCode = entrustProductCode;
        this.entrustUserId = entrustUserId;
        this.entrustCustId = entrustCustId;
    }
}
