// 平台服务端的替身（原服务端无法取得）：首页广告、资讯、成交播报、成交量图表、帮助中心、公司信息
package com.ellaren.qyhq.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Content {
    private Content() {
    }

    static void register(final Server s) {
        final Store st = s.store;
        s.route("app/index/queryadvbyadcode", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : st.rows("ads")) {
                if (c.param("adCode").equals(r.get("adCode"))) {
                    Map<String, Object> row = new LinkedHashMap<>(r);
                    row.put("advUrl", c.base + "app/index/advdetail?advId=" + r.get("advId"));
                    list.add(row);
                }
            }
            return Server.ok(list);
        });
        // 广告落地页（HTML）
        s.route("app/index/advdetail", c -> {
            Map<String, Object> r = st.find("ads", "advId", c.param("advId"));
            if (r == null) {
                return Contracts.html("活动", "<p>活动不存在。</p>");
            }
            return Contracts.html(String.valueOf(r.get("title")), "<img style=\"width:100%\" src=\"/"
                    + Contracts.esc(r.get("filePath")) + "\"><p>" + Contracts.esc(r.get("text")) + "</p>");
        });
        s.route("app/newsmgr/ajaxnewsclasslist", c -> Server.ok(st.rows("newsClasses")));
        // 某类资讯，新的在前，分页（不带正文）
        s.route("app/newsmgr/ajaxnewslist", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : newsOf(st, c.param("classId"))) {
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.remove("content");
                list.add(row);
            }
            return Server.page(list, c);
        });
        // 资讯详情，带同类的上一篇、下一篇
        s.route("app/newsmgr/ajaxnewsdetail", c -> {
            Map<String, Object> news = st.find("news", "newsId", c.param("newsId"));
            if (news == null) {
                return Server.fail(300, "资讯不存在");
            }
            List<Map<String, Object>> list = newsOf(st, String.valueOf(news.get("classId")));
            int i = list.indexOf(news);
            Map<String, Object> obj = new LinkedHashMap<>(news);
            obj.put("lastNews", i > 0 ? link(list.get(i - 1)) : null);
            obj.put("nextNews", i < list.size() - 1 ? link(list.get(i + 1)) : null);
            return Server.ok(obj);
        });
        // 最新成交播报
        s.route("app/index/ajaxbroadcastdeal", c -> {
            List<Market.Deal> deals = s.market.deals();
            Collections.sort(deals, (a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Market.Deal d : deals.subList(0, Math.min(deals.size(), c.intParam("pageSize", 10)))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderId", d.orderId);
                row.put("productName", d.productName);
                row.put("buyUserName", d.buyerName != null ? d.buyerName : custName(st, d.buyerId));
                row.put("sellUserName", d.sellerName != null ? d.sellerName : custName(st, d.sellerId));
                row.put("quantity", String.valueOf(d.quantity));
                row.put("amount", Store.money(d.amount()));
                row.put("dealTime", String.valueOf(d.time));
                list.add(row);
            }
            return Server.ok(list);
        });
        // 成交量与成交额：按日(1)、月(2)、年(3) 汇总最近 limit 个周期
        s.route("app/index/querytransactionvolume", c -> {
            int type = c.intParam("sortType", 1);
            int limit = Math.max(1, c.intParam("limit", 7));
            String fmt = type == 3 ? "yyyy" : type == 2 ? "yyyy-MM" : "yyyy-MM-dd";
            int field = type == 3 ? Calendar.YEAR : type == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
            SimpleDateFormat f = new SimpleDateFormat(fmt);
            Map<String, double[]> sums = new LinkedHashMap<>();
            Calendar cal = Calendar.getInstance();
            cal.add(field, 1 - limit);
            for (int i = 0; i < limit; i++) {
                sums.put(f.format(cal.getTime()), new double[2]);
                cal.add(field, 1);
            }
            for (Market.Deal d : s.market.deals()) {
                double[] sum = sums.get(f.format(new Date(d.time)));
                if (sum != null) {
                    sum[0] += d.quantity;
                    sum[1] += d.amount();
                }
            }
            List<String> times = new ArrayList<>();
            List<String> volumes = new ArrayList<>();
            List<String> turnovers = new ArrayList<>();
            for (Map.Entry<String, double[]> e : sums.entrySet()) {
                times.add(e.getKey());
                volumes.add(String.format("%.0f", e.getValue()[0]));
                turnovers.add(String.format("%.2f", e.getValue()[1]));
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("operTimeList", times);
            obj.put("volumeList", volumes);
            obj.put("turnoverList", turnovers);
            return Server.ok(obj);
        });
        s.route("app/index/helpcenter", c -> Server.ok(st.rows("help")));
        s.route("app/companymgr/getcompanyinfo", c -> Server.ok(st.object("company")));
    }

    /** 某类资讯，按时间新的在前 */
    private static List<Map<String, Object>> newsOf(Store st, String classId) {
        List<Map<String, Object>> list = new ArrayList<>(st.rowsOf("news", "classId", classId));
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("addDate"))),
                Long.parseLong(String.valueOf(a.get("addDate")))));
        return list;
    }

    private static Map<String, Object> link(Map<String, Object> news) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", news.get("newsId"));
        m.put("title", news.get("title"));
        return m;
    }

    /** 会员名称，不是会员时原样 */
    static String custName(Store st, String custId) {
        Member m = st.findMember(custId);
        return m != null ? m.custName : custId;
    }
}
