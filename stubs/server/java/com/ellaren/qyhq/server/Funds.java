// 平台服务端的替身（原服务端无法取得）：资金信息、银行列表、充值与提现申请
package com.ellaren.qyhq.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Funds {
    private Funds() {
    }

    static void register(final Server s) {
        final Store st = s.store;
        s.route("app/tradeaccountjournalmgr/accountinfo", c -> Server.ok(account(st, c.needMember())));
        s.route("app/applicationmgr/getmymoney", c -> Server.ok(account(st, c.needMember())));
        s.route("app/companymgr/getbanklist", c -> Server.ok(st.rows("banks")));
        // 充值申请（线下入金）
        s.route("app/applicationmgr/addapplication", c -> add(st, c, "recharges"));
        s.route("app/applicationmgr/underlineapplicationlist", c -> list(st, c, "recharges"));
        s.route("app/applicationmgr/toapplicationdetail", c -> detail(st, c, "recharges"));
        // 提现申请
        s.route("app/applicationmgr/addwithdrawal", c -> add(st, c, "withdrawals"));
        s.route("app/applicationmgr/withdrawallist", c -> list(st, c, "withdrawals"));
        s.route("app/applicationmgr/withdrawaldetail", c -> detail(st, c, "withdrawals"));
    }

    private static Map<String, Object> account(Store st, Member m) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("accountAmount", Store.money(m.accountAmount));
        obj.put("useAmount", Store.money(m.useAmount()));
        obj.put("desirableAmount", Store.money(m.desirableAmount(st)));
        return obj;
    }

    private static Map<String, Object> add(Store st, Call c, String table) throws NotLoggedIn {
        Member m = c.needMember();
        Map<String, Object> bank = st.find("banks", "val", c.param("bankId"));
        if (bank == null) {
            return Server.fail(300, "请选择银行");
        }
        double amount = Store.amount(c.param("amount"));
        if (amount <= 0) {
            return Server.fail(300, "请输入正确的金额");
        }
        if (c.param("remark").length() > 200) {
            return Server.fail(300, "备注过长");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        if (table.equals("withdrawals")) {
            if (!c.param("accountNo").matches("[0-9A-Za-z]{6,32}")) {
                return Server.fail(300, "请输入正确的银行账号");
            }
            if (amount > m.desirableAmount(st) + 1e-9) {
                return Server.fail(300, "提现金额超过可取资金");
            }
            row.put("accountNo", c.param("accountNo"));
        }
        row.put("id", st.newId());
        row.put("custId", m.custId);
        row.put("bankId", bank.get("val"));
        row.put("bankName", bank.get("text"));
        row.put("amount", Store.money(amount));
        row.put("remark", c.param("remark"));
        row.put("status", 0);
        row.put("statusText", "待审核");
        row.put("addTime", System.currentTimeMillis());
        st.rows(table).add(row);
        return Server.ok(null, "申请已提交");
    }

    private static Map<String, Object> list(Store st, Call c, String table) throws NotLoggedIn {
        Member m = c.needMember();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : Store.newestFirst(st.rowsOf(table, "custId", m.custId), "addTime")) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "bankName", "amount", "statusText", "addTime", "status"}) {
                row.put(k, r.get(k));
            }
            list.add(row);
        }
        return Server.page(list, c);
    }

    private static Map<String, Object> detail(Store st, Call c, String table) throws NotLoggedIn {
        Member m = c.needMember();
        Map<String, Object> r = st.find(table, "id", c.param("id"));
        if (r == null || !m.custId.equals(r.get("custId"))) {
            return Server.fail(300, "申请不存在");
        }
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("paramName", r.get("bankName"));
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String k : new String[]{"amount", "addTime", "remark", "statusText", "status", "examineTime", "backReason",
                "accountNo"}) {
            vo.put(k, r.get(k));
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("custName", m.custName);
        obj.put("bankName", bank);
        obj.put("applicationViewVo", vo);
        return Server.ok(obj);
    }
}
