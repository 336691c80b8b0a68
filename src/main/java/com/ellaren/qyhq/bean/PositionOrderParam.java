package com.ellaren.qyhq.bean;

import java.util.List;

/**
 * 客户持仓实体类
 */
public class PositionOrderParam extends BaseBean {
    public List<PositionOrderParam> obj;
    public String productId; //产品编号
    public String productName; //产品名称
    public String quantity; //持仓数量
    public String avePrice; //持仓均价
    public String payGoods; //可提货
    public String usableNum; //可平仓
    public String profitLoss; //盈亏
    public String profitLossRatio; //盈亏比例
    public String marketval; //最新市值
}
