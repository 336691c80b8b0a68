/*
 * Tests for the quotes tab of MainActivity, plus static helpers that ProductDetailTest reuses.
 * quotes starts the server, opens the main activity on tab two and waits for both list rows and a
 * new product socket connection. The left ListView holds names and the right one holds quotes at
 * the same index, so index finds a product's row on the left and quote splits the matching
 * right-hand row by newline. connected counts log lines announcing a successful connection to a
 * path, so a test can wait for reconnects by comparing counts.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.server.Route;
import com.ellaren.qyhq.server.Server;
import com.ellaren.qyhq.ui.activity.TradeLineDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuotesTest extends AppTest {

    static MainActivity quotes() throws Exception {
        server();
        int sockets = connected(Constant.AppSocktProduct);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_two).performClick();
        waitFor("the product list", () -> rows(main.findViewById(R.id.ftl_left_listview)).length > 0);
        waitFor("the quote socket", () -> connected(Constant.AppSocktProduct) > sockets);
        return main;
    }

    static String[] rows(ListView list) {
        // Idling the main looper for 20 ms first lets pending posts and layout run; only attached
        // child views are read, so the result covers visible rows, not the adapter's full count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = screenText(list.getChildAt(i));
        }
        return rows;
    }

    static int index(MainActivity main, String productId) {
        String[] names = rows(main.findViewById(R.id.ftl_left_listview));
        int i = 0;
        // Scans until a row contains the id; an id that is not on screen runs past the array and
        // ends in an ArrayIndexOutOfBoundsException.
        while (!names[i].contains(productId)) {
            i++;
        }
        return i;
    }

    static String[] quote(MainActivity main, String productId) {
        return rows(main.findViewById(R.id.ftl_right_listview))[index(main, productId)].split("\n");
    }

    static TradeLineDetailActivity detail(MainActivity main, String productId) {
        ListView left = main.findViewById(R.id.ftl_left_listview);
        int i = index(main, productId);
        // Clicking the left row starts the detail activity; its intent is taken from the shadow
        // and launched for real.
        left.performItemClick(left.getChildAt(i), i, i);
        return open(TradeLineDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static void buy(String productId, String price, int num) throws Exception {
        // Always a buy to AppTradeStock, with the id also sent as the product name; the response
        // is closed without checking its status.
        FormBody body = new FormBody.Builder().add("entrustProductCode", productId).add("entrustProductName", productId)
                .add("entrustUnitPrice", price).add("entrustNum", String.valueOf(num)).build();
        OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(Constant.AppTradeStock).post(body).build()).execute().close();
    }

    static int connected(String path) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log message that starts with "连接成功" and mentions the path counts once, so the
            // total only grows as connections are made.
            n += item.msg != null && item.msg.startsWith("连接成功") && item.msg.contains(path) ? 1 : 0;
        }
        return n;
    }

    /** 行情列表：分类筛选，服务器成交推送改变该行，点行进详情，返回后列表继续实时更新；再进来时无商品则只剩“全部” */
    @Test
    public void quotesListFiltersUpdatesLiveAndOpensDetail() throws Exception {
        login(PHONE, PASSWORD);
        MainActivity main = quotes();
        assertEquals(5, rows(main.findViewById(R.id.ftl_left_listview)).length);
        // Four category chips in this order; index 2 is "干果", which is clicked next and leaves two
        // products.
        assertEquals("全部\n粮油\n干果\n茶叶\n", screenText(main.findViewById(R.id.mcr_recycler_view)));
        ((ViewGroup) main.findViewById(R.id.mcr_recycler_view)).getChildAt(2).findViewById(R.id.class_name).performClick();
        String[] dried = rows(main.findViewById(R.id.ftl_left_listview));
        assertEquals(2, dried.length);
        assertTrue(dried[0].contains("新疆红枣") && dried[1].contains("宁夏枸杞"));
        assertEquals(2, rows(main.findViewById(R.id.ftl_right_listview)).length);

        String[] before = quote(main, "P004");
        // Field 2 of the quote row is used as the price to buy at; field 10 must then rise by the
        // quantity bought and field 0 must show the traded price.
        buy("P004", before[2], 1);
        waitFor("the pushed deal in the row", () -> !quote(main, "P004")[10].equals(before[10]));
        assertEquals(Integer.parseInt(before[10]) + 1, Integer.parseInt(quote(main, "P004")[10]));
        assertEquals(before[2], quote(main, "P004")[0]);
        ViewGroup chips = main.findViewById(R.id.mcr_recycler_view);
        chips.getChildAt(0).findViewById(R.id.class_name).performClick();
        // Switching to "全部" rebuilds the list, and the updated count must survive that rebuild.
        assertEquals(Integer.parseInt(before[10]) + 1, Integer.parseInt(quote(main, "P004")[10]));
        chips.getChildAt(2).findViewById(R.id.class_name).performClick();

        ListView left = main.findViewById(R.id.ftl_left_listview);
        // Row 1 under the dried-fruit filter is P004, as the extra asserted below confirms.
        left.performItemClick(left.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, next.requestCode);
        assertEquals("P004", ((TradeProObj) next.intent.getSerializableExtra("productobj")).getTradeProduct().getProductId());
        int sockets = connected(Constant.AppSocktProduct);
        TradeLineDetailActivity detail = open(TradeLineDetailActivity.class, next.intent);
        detail.findViewById(R.id.top_back).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(101, shadowOf(detail).getResultCode());
        // The result is delivered by hand because the shadow does not pass it between activities;
        // the list must then reconnect its socket.
        shadowOf(main).receiveResult(next.intent, 101, null);
        // Waits for at least two more product socket connections than were logged before the
        // detail opened.
        waitFor("the list socket again", () -> connected(Constant.AppSocktProduct) > sockets + 1);

        String[] back = quote(main, "P004");
        buy("P004", back[2], 2);
        waitFor("the next pushed deal", () -> !quote(main, "P004")[10].equals(back[10]));
        assertEquals(Integer.parseInt(back[10]) + 2, Integer.parseInt(quote(main, "P004")[10]));

        main.findViewById(R.id.main_tab_one).performClick();
        // route returns the handler it replaces, and the finally block puts it back so later tests
        // get the real product list.
        Route products = server.route("app/trade/entrust/getmarketproducts", c -> Server.fail(0, "暂无商品"));
        try {
            main.findViewById(R.id.main_tab_two).performClick();
            waitFor("the empty text", () -> main.findViewById(R.id.ftl_empty_tx).getVisibility() == View.VISIBLE);
        } finally {
            server.route("app/trade/entrust/getmarketproducts", products);
        }
        // rows is called only to idle the looper so the chips rebuild before they are read.
        rows(left);
        assertEquals("全部\n", screenText(chips));
    }
}
