/*
 * Robolectric tests of the storage screens against the in-process test server. Each test seeds
 * rows into the server's store tables and opens a list activity from its centre entry. Taps on
 * rows then drive the detail, apply, cancel and out-warehouse flows. Results are checked both on
 * screen and in the seeded maps. The row, dialog and page helpers come from FundsTest and
 * OrdersTest; waitFor, open, type and screenText are inherited.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaren.qyhq.ui.activity.*;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.ellaren.qyhq.FundsTest.centerEntry;
import static com.ellaren.qyhq.FundsTest.dialog;
import static com.ellaren.qyhq.FundsTest.listed;
import static com.ellaren.qyhq.FundsTest.list;
import static com.ellaren.qyhq.FundsTest.row;
import static com.ellaren.qyhq.FundsTest.rowText;
import static com.ellaren.qyhq.FundsTest.tap;
import static com.ellaren.qyhq.OrdersTest.pageValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StorageTest extends AppTest {

    /**
     * Builds a row from alternating key/value arguments and appends it to the named server table.
     * The tests read the returned map again after app actions and expect the server's changes
     * (checkStatus, applicationState, outWarehouseId) to appear in it. An odd number of arguments
     * makes kv[i + 1] throw on the last key.
     */
    static Map<String, Object> add(String table, Object... kv) throws Exception {
        Map<String, Object> r = new HashMap<>();
        // Put first, so a "custId" pair in kv overrides this default customer.
        r.put("custId", "C10001");
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        server().store.rows(table).add(r);
        return r;
    }

    // 产品：详情页拿到该产品；待入库的产品申请入库后显示入库中，申请出现在入库列表，详情与回执单页拿到服务器的数据
    @Test
    public void productStorageApplication() throws Exception {
        // A fresh store id gives the product a code that can be found in the list as "商品代码：" plus
        // the id.
        String id = "P" + server().store.newId();
        // The test expects these values (productStatus 0, checkStatus 4) to show as 待入库. The 60
        // issued units should prefill the quantity in the storage form.
        Map<String, Object> p = add("products", "productId", id, "productName", "测试小米", "issueQuantity", 60L,
                "productStatus", 0L, "checkStatus", 4L, "listingDate", System.currentTimeMillis());
        ActivityController<ProductListActivity> c = listed(ProductListActivity.class, centerEntry(R.id.c_pro_management));
        ProductListActivity products = c.get();
        View r = row(list(products), "商品代码：" + id);
        assertTrue(screenText(r).contains("待入库"));
        // The detail web page's data must carry the product's JSON id.
        assertTrue(pageValue(open(ProDetailWebActivity.class, tap(products, r, R.id.i_look_detail))).contains("\"productId\":\"" + id));

        ProWarehouseAddActivity add = open(ProWarehouseAddActivity.class, tap(products, r, R.id.i_warehouse_apply));
        // The form is filled asynchronously, so the test waits until the code field shows the
        // product id before reading the quantity.
        waitFor("the form", () -> screenText(add.findViewById(R.id.a_pro_code)).contains(id));
        assertEquals("60", ((TextView) add.findViewById(R.id.a_num)).getText().toString());
        // The warehouse number suffix is later used to find the new application. For example, a
        // nanoTime of 123456789012 gives 89012, so the number is "T89012".
        String suffix = "T" + System.nanoTime() % 100000;
        type(add, R.id.a_in_warehouse_no_edit, suffix);
        add.findViewById(R.id.l_warehouse_submit).performClick();
        // The form finishes itself once the server accepts the submission.
        waitFor("the application", add::isFinishing);
        // The server is expected to have moved checkStatus from 4 to 5 in the seeded row.
        assertEquals("5", String.valueOf(p.get("checkStatus")));
        // Cycling the controller through pause and resume lets the product list reload, so the row
        // can change to 入库中.
        c.pause().resume();
        waitFor("the product in storage", () -> rowText(list(products), id).contains("入库中"));

        WarehouseManageListActivity storages = listed(WarehouseManageListActivity.class, centerEntry(R.id.c_in_warehouse_management)).get();
        // The application's quantity is the 60 carried over from issueQuantity.
        assertTrue(rowText(list(storages), suffix).contains("入库数量：60"));
        assertTrue(pageValue(open(WarehouseDetailWebActivity.class, tap(storages, row(list(storages), suffix), R.id.i_look_detail)))
                .contains(suffix));
        // Relies on a storage row with code RK20240301A1 already being in the server's store. Its
        // receipt page must contain HZ-7001-01.
        assertTrue(pageValue(open(WarehouseReceiptWebActivity.class, tap(storages, row(list(storages), "RK20240301A1"),
                R.id.i_look_receipt))).contains("HZ-7001-01"));
    }

    // 提货：注销一笔后显示已取消；另一笔申请出仓后出现在出库记录，提货与出库详情页拿到服务器的数据
    @Test
    public void deliveriesAndOutWarehouse() throws Exception {
        String n = server().store.newId();
        // Delivery A starts in applicationState 0 and is the one cancelled. Delivery B, in state
        // 6, is the one sent for out-warehouse. Both share n, so their numbers "TA"+n and "TB"+n
        // are unique together.
        Map<String, Object> a = add("deliveries", "deliveryApplicationId", "A" + n, "deliveryNo", "TA" + n, "productId", "P001",
                "deliveryNum", "7", "deliveryTime", System.currentTimeMillis(), "applicationState", 0L);
        Map<String, Object> b = add("deliveries", "deliveryApplicationId", "B" + n, "deliveryNo", "TB" + n, "productId", "P003",
                "deliveryNum", "9", "deliveryTime", System.currentTimeMillis(), "applicationState", 6L);
        TakeGoodsListActivity takes = listed(TakeGoodsListActivity.class, centerEntry(R.id.c_take_goods_management)).get();
        RecyclerView list = list(takes);
        row(list, "TA" + n).findViewById(R.id.i_cancle_take).performClick();
        // Cancelling needs the confirmation dialog; tapping only the row button changes nothing.
        dialog().findViewById(R.id.confirm_sure).performClick();
        waitFor("the cancelled delivery", () -> rowText(list, "TA" + n).contains("已取消"));
        // Cancellation must set applicationState to 3 in the server row.
        assertEquals("3", String.valueOf(a.get("applicationState")));

        row(list, "TB" + n).findViewById(R.id.i_out_warehouse).performClick();
        // The out-warehouse request also goes through the confirmation dialog.
        dialog().findViewById(R.id.confirm_sure).performClick();
        waitFor("the out-warehouse request", () -> rowText(list, "TB" + n).contains("出库申请中"));
        assertTrue(pageValue(open(TakeGoodsDetailWebActivity.class, tap(takes, row(list, "TB" + n), R.id.i_look_detail)))
                .contains("\"deliveryNo\":\"TB" + n));

        // outWarehouseId has to be written into B by the server while handling the request. If it
        // is absent, this becomes "CKnull" and the row lookup below fails.
        String out = "CK" + b.get("outWarehouseId");
        OutWareManageListActivity outs = listed(OutWareManageListActivity.class, centerEntry(R.id.c_out_warehouse_management)).get();
        String value = pageValue(open(OutWareDetailWebActivity.class, tap(outs, row(list(outs), out), R.id.i_look_detail)));
        // The page value is the assertion message, so a failure shows what the page actually
        // received.
        assertTrue(value, value.contains(out) && value.contains("TB" + n));
    }

    // 添加入库申请页：点商品代码打开选择列表
    @Test
    public void addStorageFormCodeList() throws Exception {
        // An empty intent opens the form with no product chosen.
        WarehouseManageAddActivity add = open(WarehouseManageAddActivity.class, new Intent());
        add.findViewById(R.id.a_pro_code).performClick();
        // The code picker dialog must list exactly 10 entries.
        assertEquals(10, ((ListView) dialog().findViewById(R.id.dialog_list_view)).getAdapter().getCount());
    }
}
