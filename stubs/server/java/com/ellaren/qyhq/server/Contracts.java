// 平台服务端的替身（原服务端无法取得）：采购与销售合同、审核、合同页面与签署页面
package com.ellaren.qyhq.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Contracts {
    private static final String[] STATUS = {"草稿", "待审核", "审核通过", "审核不通过", "合同已完成"};

    private Contracts() {
    }

    static void register(final Server s) {
        final Store st = s.store;
        // 采购合同：本会员是买方（custId）；销售合同：本会员是卖方（suppId）
        s.route("app/purchasecontractmgr/ajaxcontractlist", c -> list(st, c, "purchase"));
        s.route("app/salescontractmgr/ajaxcontractlist", c -> list(st, c, "sales"));
        s.route("app/purchasecontractmgr/appcontractdetail", c -> page(st, c, "purchase"));
        s.route("app/salescontractmgr/appcontractdetail", c -> page(st, c, "sales"));
        s.route("app/purchasecontractmgr/reviewedpurchasecontract", c -> review(st, c, "purchase"));
        s.route("app/salescontractmgr/reviewedsalecontract", c -> review(st, c, "sales"));
        // 用印：返回本服务上的签署页面地址
        s.route("app/fadadamgr/signContract", c -> {
            Member m = c.needMember();
            Map<String, Object> r = party(st, m, c.param("contractId"));
            if (r == null) {
                return Server.fail(300, "合同不存在");
            }
            if (Store.num(r.get("contractStatus")) != 2) {
                return Server.fail(300, "合同未审核通过，不能签署");
            }
            if (signed(r, side(r, m))) {
                return Server.fail(300, "您已签署该合同");
            }
            return Server.ok(c.base + "app/fadadamgr/signpage?contractId=" + r.get("contractId"));
        });
        s.route("app/fadadamgr/signpage", c -> {
            Member m = c.member();
            Map<String, Object> r = m == null ? null : party(st, m, c.param("contractId"));
            if (r == null) {
                return html("合同签署", "<p>请先登录，或合同不存在。</p>");
            }
            StringBuilder sb = new StringBuilder(table(r));
            if (Store.num(r.get("contractStatus")) == 2 && !signed(r, side(r, m))) {
                sb.append("<form method=\"post\" action=\"dosign\"><input type=\"hidden\" name=\"contractId\" value=\"")
                        .append(esc(r.get("contractId"))).append("\"><button type=\"submit\" id=\"sign\">")
                        .append(side(r, m).equals("buyer") ? "买方" : "卖方").append("签署</button></form>");
            } else {
                sb.append("<p>当前无需签署。</p>");
            }
            return html("合同签署", sb.toString());
        });
        // 签署：记下本方签名，双方都签后合同完成
        s.route("app/fadadamgr/dosign", c -> {
            Member m = c.member();
            Map<String, Object> r = m == null ? null : party(st, m, c.param("contractId"));
            if (r == null || Store.num(r.get("contractStatus")) != 2) {
                return html("合同签署", "<p>签署失败：请先登录，且合同须为审核通过。</p>");
            }
            r.put(side(r, m).equals("buyer") ? "buyerSigned" : "sellerSigned", true);
            boolean buyer = signed(r, "buyer");
            boolean seller = signed(r, "seller");
            int type = (int) Store.num(r.get("type"));
            if (buyer && seller) {
                r.put("contractStatus", 4);
            } else if (seller) {
                r.put("whetherSign", type == 1 ? 1 : 2);
            } else {
                r.put("whetherSign", type == 1 ? 2 : 1);
            }
            r.put("contractStateDate", System.currentTimeMillis());
            return html("合同签署", "<p id=\"result\">签署成功</p>" + table(r));
        });
    }

    private static Map<String, Object> list(Store st, Call c, String kind) throws NotLoggedIn {
        Member m = c.needMember();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : Store.newestFirst(st.rows("contracts"), "contractStateDate")) {
            if (m.custId.equals(r.get(kind.equals("purchase") ? "custId" : "suppId"))) {
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.put("viewpdfUrl", c.base + "app/" + kind + "contractmgr/appcontractdetail?contractId=" + r.get("contractId"));
                list.add(row);
            }
        }
        return Server.page(list, c);
    }

    /** 合同详情页面（HTML） */
    private static Object page(Store st, Call c, String kind) {
        Member m = c.member();
        Map<String, Object> r = m == null ? null : mine(st, m, kind, c.param("contractId"));
        if (r == null) {
            return html("合同详情", "<p>请先登录，或合同不存在。</p>");
        }
        return html("合同详情", table(r));
    }

    private static Map<String, Object> review(Store st, Call c, String kind) throws NotLoggedIn {
        Member m = c.needMember();
        Map<String, Object> r = mine(st, m, kind, c.param("contractId"));
        if (r == null) {
            return Server.fail(300, "合同不存在");
        }
        if (Store.num(r.get("contractStatus")) != 1 || !m.custId.equals(r.get("suppId"))) {
            return Server.fail(300, "该合同不在待您审核的状态");
        }
        String status = c.param("contractStatus");
        if (!status.equals("2") && !status.equals("3")) {
            return Server.fail(300, "审核结果有误");
        }
        String comment = c.param("saleApproveComment");
        if (comment.isEmpty() || comment.length() > 150) {
            return Server.fail(300, "请填写审核意见（150 字以内）");
        }
        r.put("contractStatus", Integer.parseInt(status));
        r.put("approveComment", comment);
        r.put("contractStateDate", System.currentTimeMillis());
        return Server.ok(null, "审核完成");
    }

    /** 本会员在该列表（采购/销售）中的合同 */
    private static Map<String, Object> mine(Store st, Member m, String kind, String contractId) {
        Map<String, Object> r = st.find("contracts", "contractId", contractId);
        return r != null && m.custId.equals(r.get(kind.equals("purchase") ? "custId" : "suppId")) ? r : null;
    }

    /** 本会员是买方或卖方的合同 */
    private static Map<String, Object> party(Store st, Member m, String contractId) {
        Map<String, Object> r = st.find("contracts", "contractId", contractId);
        return r != null && (m.custId.equals(r.get("custId")) || m.custId.equals(r.get("suppId"))) ? r : null;
    }

    /** 本会员在合同中的一方：买方在前（同一会员两方都是时，买方未签则先签买方） */
    private static String side(Map<String, Object> r, Member m) {
        boolean buyer = m.custId.equals(r.get("custId"));
        boolean seller = m.custId.equals(r.get("suppId"));
        if (buyer && seller) {
            return signed(r, "buyer") ? "seller" : "buyer";
        }
        return buyer ? "buyer" : "seller";
    }

    private static boolean signed(Map<String, Object> r, String side) {
        return Boolean.TRUE.equals(r.get(side + "Signed"));
    }

    private static String table(Map<String, Object> r) {
        int status = (int) Store.num(r.get("contractStatus"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String[][] rows = {
                {"合同编号", String.valueOf(r.get("contractNo"))},
                {"合同状态", status >= 0 && status < STATUS.length ? STATUS[status] : ""},
                {"产品名称", String.valueOf(r.get("productName"))},
                {"数量", String.valueOf(r.get("quantity"))},
                {"单价(元)", String.valueOf(r.get("unitPrice"))},
                {"金额(元)", String.valueOf(r.get("orderPrice"))},
                {"买方", String.valueOf(r.get("buyCustName"))},
                {"卖方", String.valueOf(r.get("saleCustName"))},
                {"买方签署", signed(r, "buyer") ? "已签署" : "未签署"},
                {"卖方签署", signed(r, "seller") ? "已签署" : "未签署"},
                {"审核意见", r.get("approveComment") == null ? "" : String.valueOf(r.get("approveComment"))},
                {"日期", f.format(new Date((long) Store.num(r.get("contractStateDate"))))},
        };
        StringBuilder sb = new StringBuilder("<table>");
        for (String[] row : rows) {
            sb.append("<tr><th>").append(esc(row[0])).append("</th><td>").append(esc(row[1])).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}th{text-align:left;color:#666;padding:4px 12px 4px 0}"
                + "button{margin-top:16px;padding:8px 24px}</style></head><body><h3>" + esc(title) + "</h3>" + body
                + "</body></html>";
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
