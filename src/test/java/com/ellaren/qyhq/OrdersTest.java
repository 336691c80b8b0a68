/*
 * Robolectric tests for the member-center order screens, each reached through centerEntry and
 * listed, with results checked against the test server's store. entrust places a one-unit buy or
 * sell order directly through the app's OkHttp client and returns the new entrust id, so a test
 * can find that exact row by its number. url waits for a WebView to load something and returns
 * that address. pageValue also requires a bundled asset page and reads the JSON handed to it
 * through the "myObj" JavaScript interface. The tests change shared server data such as frozen
 * funds and contract rows, so they compare against values read before each action.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ellaren.qyhq.bean.MyObjet;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellaren.qyhq.FundsTest.centerEntry;
import static com.ellaren.qyhq.FundsTest.dialog;
import static com.ellaren.qyhq.FundsTest.listed;
import static com.ellaren.qyhq.FundsTest.list;
import static com.ellaren.qyhq.FundsTest.row;
import static com.ellaren.qyhq.FundsTest.rowText;
import static com.ellaren.qyhq.FundsTest.rows;
import static com.ellaren.qyhq.FundsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    /**
     * Side 0 posts to AppTradeStock and any other value to AppTradeSales; the quantity is always
     * "1". A statusCode other than 200 fails with the whole JSON as the message, otherwise the id
     * comes from obj.id. try-with-resources closes the response even when the assertion throws.
     */
    static String entrust(int side, String product, String price) throws Exception {
        Request request = new Request.Builder().url(side == 0 ? Constant.AppTradeStock : Constant.AppTradeSales).post(new FormBody
                .Builder().add("entrustProductCode", product).add("entrustUnitPrice", price).add("entrustNum", "1").build()).build();
        try (Response r = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(o.toString(), 200, o.get("statusCode").getAsInt());
            return o.getAsJsonObject("obj").get("id").getAsString();
        }
    }

    /**
     * Loading happens after the activity starts, so this polls until the shadow WebView records a
     * URL and then returns it for the caller to compare.
     */
    static String url(Activity a) {
        WebView web = a.findViewById(R.id.w_webview);
        waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    static String pageValue(Activity a) {
        // The prefix check makes sure the activity loaded a bundled HTML page before its "myObj"
        // value is trusted as the page data.
        assertTrue(url(a).startsWith("file:///android_asset/html/"));
        return ((MyObjet) shadowOf((WebView) a.findViewById(R.id.w_webview)).getJavascriptInterface("myObj")).getValue();
    }

    // 当日委托：撤销一笔未成交委托，确认后服务器撤单（解冻资金），列表显示已撤单
    @Test
    public void cancelEntrust() throws Exception {
        Intent i = centerEntry(R.id.c_entrust_order_management);
        // The entrust is created before the list activity is launched, so the list's first load
        // already contains its row.
        String id = entrust(0, "P002", "41.22");
        // Placing the buy froze funds; this snapshot lets the final check require a strictly lower
        // frozen amount once the order is cancelled.
        double frozen = server.store.findMember("C10001").frozenAmount;
        RecyclerView list = list(listed(EntrustOrderManagementListActivity.class, i).get());
        assertTrue(rowText(list, "委托单号：" + id).contains("未成交"));
        // Delete only opens a confirmation dialog; the cancel request goes out after confirm_sure
        // is clicked.
        row(list, "委托单号：" + id).findViewById(R.id.i_delete).performClick();
        dialog().findViewById(R.id.confirm_sure).performClick();
        waitFor("the cancelled entrust", () -> rowText(list, "委托单号：" + id).contains("已撤单"));
        // A cancelled row hides its delete button, so the same entrust cannot be cancelled a
        // second time from the list.
        assertEquals(View.GONE, row(list, "委托单号：" + id).findViewById(R.id.i_delete).getVisibility());
        assertTrue(server.store.findMember("C10001").frozenAmount < frozen);
    }

    // 我的订单：今日成交在当前订单里，详情页拿到该单；历史订单只有往日的；订单管理只列卖出的
    @Test
    public void ordersAndDetail() throws Exception {
        Intent i = centerEntry(R.id.c_my_order_management);
        // The same product is bought and then sold, so one test covers both directions and the
        // seller-only list further down.
        String bought = entrust(0, "P004", "63.80");
        String sold = entrust(1, "P004", "52.20");
        MyOrderManageListActivity mine = listed(MyOrderManageListActivity.class, i).get();
        assertTrue(row(list(mine), "委托编号：" + sold) != null);
        View r = row(list(mine), "委托编号：" + bought);
        // The order number is the text between "订单号：" and the next newline; for example
        // "订单号：123\n..." gives "123".
        String orderId = screenText(r).split("订单号：")[1].split("\n")[0];
        JsonObject o = JsonParser.parseString(pageValue(open(OrderDetailWebActivity.class, tap(mine, r, R.id.i_look_detail))))
                .getAsJsonObject().getAsJsonObject("obj");
        // Id and direction are joined into one string so a mismatch reports both; the bought row
        // must open as "买入".
        assertEquals(orderId + " 买入", o.get("orderId").getAsString() + " " + o.get("buyOrSellName").getAsString());

        // Rows in the history list must not carry today's deal-time prefix, which is formatted as
        // yyyy-MM-dd.
        String today = "成交时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        mine.findViewById(R.id.top_right).performClick();
        RecyclerView history = list(listed(MyOrderManageListActivity.class, shadowOf(mine).getNextStartedActivity()).get());
        // row is indexed from 1, so the loop runs from 1 through rows(history) inclusive.
        for (int p = 1; p <= rows(history); p++) {
            assertTrue(!screenText(row(history, p)).contains(today));
        }
        // Order management is a separate center entry; it must contain the sold entrust and every
        // row must show the same seller.
        RecyclerView customer = list(listed(MyOrderManageListActivity.class, centerEntry(R.id.c_order_management)).get());
        assertTrue(row(customer, "委托编号：" + sold) != null);
        for (int p = 1; p <= rows(customer); p++) {
            assertTrue(screenText(row(customer, p)).contains("卖方：青禾贸易有限公司"));
        }
    }

    // 销售合同：审核通过后服务器改状态，列表显示审核通过并可用印，用印页打开服务器的签署地址
    @Test
    public void reviewAndSignContract() throws Exception {
        String id = server().store.newId();
        // Copying contract 4003 into a new HashMap leaves the original row untouched while reusing
        // all of its fields.
        Map<String, Object> c = new HashMap<>(server.store.find("contracts", "contractId", "4003"));
        c.put("contractId", id);
        c.put("contractNo", "XS" + id);
        // Status 1 is what the list shows as "待审核", which makes the review button available.
        c.put("contractStatus", 1);
        c.put("contractStateDate", System.currentTimeMillis());
        server.store.rows("contracts").add(c);

        ActivityController<OrderManageListActivity> lc = listed(OrderManageListActivity.class, centerEntry(R.id.c_sell_order_management));
        OrderManageListActivity list = lc.get();
        assertTrue(rowText(list(list), "XS" + id).contains("待审核"));
        ContractDetailWebActivity detail = open(ContractDetailWebActivity.class, tap(list, row(list(list), "XS" + id), R.id.i_sure_contract));
        assertEquals(Constant.AppSellContrDetail + id, url(detail));
        detail.findViewById(R.id.top_right_tv).performClick();
        ((EditText) dialog().findViewById(R.id.c_seal_remart)).setText("同意");
        dialog().findViewById(R.id.c_sure).performClick();
        waitFor("the review", detail::isFinishing);
        // The assertion reads the same map object that was added to the store, so it sees the
        // server's in-place change to status 2.
        assertEquals("2", String.valueOf(c.get("contractStatus")));

        // Pausing and resuming the list activity is expected to reload it; the wait below polls
        // until the row reads "审核通过".
        lc.pause().resume();
        waitFor("the reviewed contract", () -> rowText(list(list), "XS" + id).contains("审核通过"));
        ContractSealWebActivity seal = open(ContractSealWebActivity.class, tap(list, row(list(list), "XS" + id), R.id.i_contract_seal));
        // The seal page must load Constant.URL plus the signing path, with the new contract id as
        // the query value.
        assertEquals(Constant.URL + "app/fadadamgr/signpage?contractId=" + id, url(seal));
    }
}
