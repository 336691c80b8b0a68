// 平台服务端的替身（原服务端无法取得）：我的产品、入库申请与回执单、提货申请、出库记录
package com.ellaren.qyhq.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class Storage {
    private Storage() {
    }

    static void register(final Server s) {
        final Store st = s.store;
        // 产品
        s.route("app/tradeproductmgr/ajaxtradeproductlist", c ->
                Server.page(Store.newestFirst(st.rowsOf("products", "custId", c.needMember().custId), "listingDate"), c));
        s.route("app/tradeproductmgr/tradeproductdetail", c -> {
            Map<String, Object> p = own(st, c, "products", "productId", c.param("productId"));
            return p == null ? Server.fail(300, "产品不存在") : Server.ok(p);
        });
        // 入库申请：表单初值
        s.route("app/storageapplicationmgr/toaddstorageapplication", c -> {
            Map<String, Object> p = own(st, c, "products", "productId", c.param("productId"));
            if (p == null) {
                return Server.fail(300, "产品不存在");
            }
            if (Store.num(p.get("checkStatus")) != 4) {
                return Server.fail(300, "该产品当前不能申请入库");
            }
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("productId", p.get("productId"));
            product.put("productName", p.get("productName"));
            product.put("issueQuantity", String.valueOf(p.get("issueQuantity")));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("tradeProduct", product);
            obj.put("order_num", "RK" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            return Server.ok(obj);
        });
        // 入库申请：提交后产品转为入库中
        s.route("app/storageapplicationmgr/addstorageapplication", c -> {
            Member m = c.needMember();
            Map<String, Object> p = own(st, c, "products", "productId", c.param("productId"));
            if (p == null || Store.num(p.get("checkStatus")) != 4) {
                return Server.fail(300, "该产品当前不能申请入库");
            }
            String receipt = c.param("receiptNumber");
            if (receipt.length() < 4) {
                return Server.fail(300, "请输入入库单号");
            }
            if (st.find("storages", "receiptNumber", receipt) != null) {
                return Server.fail(300, "入库单号已存在");
            }
            double num = Store.amount(c.param("storageNum"));
            if (num <= 0) {
                return Server.fail(300, "请输入正确的入库数量");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("storageApplicationId", st.newId());
            row.put("custId", m.custId);
            row.put("productId", p.get("productId"));
            row.put("productName", p.get("productName"));
            row.put("receiptNumber", receipt);
            row.put("storageNum", c.param("storageNum"));
            row.put("addTime", System.currentTimeMillis());
            row.put("applicationState", 0);
            row.put("writeDocShowName", "待制单");
            row.put("warehouseReviewShowName", "待审核");
            row.put("marketReviewShowName", "待审核");
            st.rows("storages").add(row);
            p.put("checkStatus", 5);
            return Server.ok(null, "入库申请已提交");
        });
        s.route("app/storageapplicationmgr/storageapplicationlist", c ->
                Server.page(Store.newestFirst(st.rowsOf("storages", "custId", c.needMember().custId), "addTime"), c));
        s.route("app/storageapplicationmgr/storageapplicationdetail", c -> {
            Map<String, Object> r = own(st, c, "storages", "storageApplicationId", c.param("storageApplicationId"));
            return r == null ? Server.fail(300, "入库申请不存在") : Server.ok(r);
        });
        // 回执单：入库申请已生成回执单（状态 8）时
        s.route("app/storageapplicationmgr/singlereceiptdetail", c -> {
            Map<String, Object> r = own(st, c, "storages", "storageApplicationId", c.param("storageApplicationId"));
            Map<String, Object> receipt = r == null ? null
                    : st.find("receipts", "storageApplicationId", String.valueOf(r.get("storageApplicationId")));
            if (receipt == null || Store.num(r.get("applicationState")) != 8) {
                return Server.fail(300, "回执单尚未生成");
            }
            Map<String, Object> obj = new LinkedHashMap<>(r);
            obj.putAll(receipt);
            return Server.ok(obj);
        });

        // 提货申请
        s.route("app/deliveryApplicationmgr/ajaxdeliveryapplicationlist", c ->
                Server.page(Store.newestFirst(st.rowsOf("deliveries", "custId", c.needMember().custId), "deliveryTime"), c));
        s.route("app/deliveryApplicationmgr/deliveryapplicationdetail", c -> {
            Map<String, Object> r = own(st, c, "deliveries", "deliveryApplicationId", c.param("deliveryApplicationId"));
            return r == null ? Server.fail(300, "提货申请不存在") : Server.ok(r);
        });
        // 注销提货：未处理完（状态 < 3）的申请转为已取消
        s.route("app/deliveryApplicationmgr/ajaxupdatedeliveryapplication", c -> {
            Map<String, Object> r = own(st, c, "deliveries", "deliveryApplicationId", c.param("deliveryApplicationId"));
            if (r == null) {
                return Server.fail(300, "提货申请不存在");
            }
            if (!"3".equals(c.param("applicationState")) || Store.num(r.get("applicationState")) >= 3) {
                return Server.fail(300, "该提货申请不能注销");
            }
            r.put("applicationState", 3);
            r.put("cancelTime", System.currentTimeMillis());
            return Server.ok(null, "提货申请已注销");
        });
        // 出仓申请：支付审核通过（状态 6）且未出仓的提货
        s.route("app/outwarehousemgr/ajaxaddoutwarehouse", c -> {
            Member m = c.needMember();
            Map<String, Object> d = own(st, c, "deliveries", "deliveryNo", c.param("deliveryNo"));
            if (d == null || Store.num(d.get("applicationState")) != 6 || d.get("outWarehouseId") != null) {
                return Server.fail(300, "该提货申请不能出仓");
            }
            String id = st.newId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("outWarehouseId", id);
            row.put("custId", m.custId);
            row.put("outWarehouseNum", "CK" + id);
            row.put("deliveryApplicationId", d.get("deliveryApplicationId"));
            row.put("deliveryNo", d.get("deliveryNo"));
            row.put("deliveryNum", d.get("deliveryNum"));
            row.put("productId", d.get("productId"));
            row.put("productName", d.get("productName"));
            row.put("applicationState", 0);
            row.put("addTime", System.currentTimeMillis());
            st.rows("outWarehouses").add(row);
            d.put("outWarehouseId", id);
            d.put("applicationState", 7);
            return Server.ok(null, "出仓申请已提交");
        });
        s.route("app/outwarehousemgr/ajaxoutwarehouselist", c ->
                Server.page(Store.newestFirst(st.rowsOf("outWarehouses", "custId", c.needMember().custId), "addTime"), c));
        // 出库详情：参数名是 deliveryApplicationId，值是出库记录的 outWarehouseId
        s.route("app/outwarehousemgr/outwarehousedetail", c -> {
            Map<String, Object> r = own(st, c, "outWarehouses", "outWarehouseId", c.param("deliveryApplicationId"));
            return r == null ? Server.fail(300, "出库记录不存在") : Server.ok(r);
        });
    }

    /** 本会员的一行，没有时 null */
    static Map<String, Object> own(Store st, Call c, String table, String key, String value) throws NotLoggedIn {
        Member m = c.needMember();
        for (Map<String, Object> r : st.rows(table)) {
            if (value.equals(String.valueOf(r.get(key))) && m.custId.equals(String.valueOf(r.get("custId")))) {
                return r;
            }
        }
        return null;
    }
}
