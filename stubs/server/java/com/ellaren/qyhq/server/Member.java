// 平台服务端的替身（原服务端无法取得）：一个注册会员
package com.ellaren.qyhq.server;

import java.util.ArrayList;
import java.util.List;

public final class Member {
    public String custId, custName, userName, contactName, password;
    public int custRege;            // 0 只买 1 只卖 4 买卖
    public List<String> menus = new ArrayList<>();   // menuPath
    public double accountAmount;    // 账户总资金
    public double frozenAmount;     // 冻结（未成交买委托）

    /** 可用资金 */
    public double useAmount() {
        return accountAmount - frozenAmount;
    }

    /** 可取资金（扣除待审核的提现） */
    public double desirableAmount(Store store) {
        return Math.max(0, useAmount() - store.pendingWithdrawal(custId));
    }
}
