package com.ellaren.qyhq.bean;

/**
 * 出入金申请详情实体类
 */
public class CaseDetailBean extends BaseBean {
    public CaseDetailBean obj;
    public String custName; //申请单位
    public BankName bankName; //银行
    public ApplicationViewVo applicationViewVo; //申请信息

    public static class BankName {
        public String paramName; //银行名称
    }

    public static class ApplicationViewVo {
        public String accountNo; //账号
        public String amount; //金额
        public String addTime; //申请时间
        public String remark; //备注
        public String statusText; //状态名称
        public int status; //状态
        public String examineTime; //审核时间
        public String backReason; //驳回原因
    }
}
