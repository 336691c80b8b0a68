/*
 * Tests for the product detail screen, TradeLineDetailActivity, reached through QuotesTest helpers
 * and checked against the server's market deals and the product object passed in the intent.
 * points reads Y values from the first data set of the price line chart or the volume bar chart.
 * volume sums the bars, today filters the server's deals to one product since local midnight, and
 * minutes counts every line slot. Live updates come from placing a buy with QuotesTest.buy and
 * waiting for socket pushes; new connections are detected by comparing connected counts before and
 * after.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellaren.qyhq.bean.MyObjet;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.dialog.DialogWebView;
import com.ellaren.qyhq.server.Market;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.ui.activity.TradeLineDetailActivity;
import com.ellaren.qyhq.ui.activity.TradeLineWebActivity;
import com.ellaren.qyhq.util.chart.my.MyCombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.ellaren.qyhq.QuotesTest.buy;
import static com.ellaren.qyhq.QuotesTest.connected;
import static com.ellaren.qyhq.QuotesTest.quotes;
import static com.ellaren.qyhq.QuotesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * prices picks chart1's line data, otherwise chart2's bar data; a chart without data gives an
     * empty list. NaN entries are skipped, so only minutes with a value count: entries [10, NaN,
     * 12] give [10, 12].
     */
    static List<Float> points(Activity detail, boolean prices) {
        List<Float> l = new ArrayList<>();
        CombinedData data = (CombinedData) ((MyCombinedChart) detail.findViewById(prices ? R.id.ftclm_mcombind_chart1 : R.id.ftclm_mcombind_chart2)).getData();
        for (Entry e : data == null ? new ArrayList<Entry>() : (prices ? data.getLineData() : data.getBarData()).getDataSetByIndex(0).getYVals()) {
            if (!Float.isNaN(e.getVal())) {
                l.add(e.getVal());
            }
        }
        return l;
    }

    /**
     * Sums the bar values; callers compare with a tolerance or against whole-number totals, where
     * float addition is exact.
     */
    static float volume(Activity detail) {
        float s = 0;
        for (float f : points(detail, false)) {
            s += f;
        }
        return s;
    }

    static List<Market.Deal> today(String productId) {
        // Start of today in the system default zone as epoch milliseconds; deals at or after it
        // count as today's.
        long day0 = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Market.Deal> l = new ArrayList<>();
        for (Market.Deal d : server.market.deals()) {
            if (d.time >= day0 && d.productId.equals(productId)) {
                l.add(d);
            }
        }
        return l;
    }

    /**
     * Unlike points, this counts every entry, NaN included, so it measures the number of slots the
     * chart lays out, not the minutes that had deals.
     */
    static int minutes(Activity detail) {
        CombinedData data = (CombinedData) ((MyCombinedChart) detail.findViewById(R.id.ftclm_mcombind_chart1)).getData();
        return data == null ? 0 : data.getLineData().getDataSetByIndex(0).getYVals().size();
    }

    /** 详情页：分时图、盘口与最新价来自服务器，成交后经 socket 实时更新；点分时图显示该分钟的信息栏；图表视图重建后分钟数不变 */
    @Test
    public void detailShowsMinuteChartOrderBookAndLiveDeal() throws Exception {
        login(PHONE, PASSWORD);
        MainActivity main = quotes();
        // Socket connection counts are taken before the detail opens so the wait below can tell
        // that both chart sockets connected again.
        int klines = connected(Constant.AppSocktChart + "P001");
        int books = connected(Constant.AppSocktLog + "P001");
        TradeLineDetailActivity detail = QuotesTest.detail(main, "P001");
        TradeProObj obj = (TradeProObj) detail.getIntent().getSerializableExtra("productobj");
        waitFor("the chart and order book sockets", () -> connected(Constant.AppSocktChart + "P001") > klines
                && connected(Constant.AppSocktLog + "P001") > books);
        assertEquals(obj.getSellUnitPrice(), text(detail, R.id.ftclm_sell_price1));
        assertEquals(obj.getSellVolume(), text(detail, R.id.ftclm_sell_num1));
        assertEquals(obj.getBuyVolume(), text(detail, R.id.ftclm_buy_num1));
        int volume = 0;
        Set<Long> minutes = new HashSet<>();
        for (Market.Deal d : today("P001")) {
            volume += d.quantity;
            // time / 60000 is the minute number, so deals at 09:30:05 and 09:30:50 share a minute;
            // the chart needs one point per distinct minute.
            minutes.add(d.time / 60000);
        }
        assertEquals(minutes.size(), points(detail, true).size());
        assertEquals(volume, volume(detail), 0.01);

        String book = screenText(detail.findViewById(R.id.tld_chart_frame));
        String price = text(detail, R.id.ftclm_sell_price1);
        // Buying 3 at the first sell price is expected to trade at once, so the volume must grow
        // by exactly 3 and the last price point must equal that price.
        buy("P001", price, 3);
        final float total = volume + 3;
        // Exact float equality holds because the volumes are whole numbers.
        waitFor("the pushed minute point", () -> volume(detail) == total);
        List<Float> deals = points(detail, true);
        assertEquals(Float.parseFloat(price), deals.get(deals.size() - 1), 0.001);
        waitFor("the pushed quote", () -> text(detail, R.id.ftclm_new_price).equals("最新：" + price));
        // The order book's text before the trade is the baseline; any change means the push
        // arrived.
        waitFor("the pushed order book", () -> !screenText(detail.findViewById(R.id.tld_chart_frame)).equals(book));

        MyCombinedChart chart = detail.findViewById(R.id.ftclm_mcombind_chart1);
        long t = SystemClock.uptimeMillis();
        // A tap at x=1, y=10 hits the chart's left edge, which selects the earliest minute and
        // shows the info bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 10, 0));
        assertEquals(View.VISIBLE, detail.mLChartMMore.getVisibility());
        List<Market.Deal> today = today("P001");
        Market.Deal first = today.get(0);
        // Keeps the last deal, in list order, that falls in the first deal's minute; for example,
        // deals at 09:30:05 (10.0) and 09:30:40 (10.5) give an expected "成交10.50".
        for (Market.Deal d : today) {
            first = d.time / 60000 == today.get(0).time / 60000 ? d : first;
        }
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(first.time)), detail.mLChartMTime.getText().toString());
        // Locale.US keeps the decimal separator a dot whatever the default locale is.
        assertEquals(String.format(Locale.US, "成交%.2f", first.price), detail.mLChartMDeal.getText().toString());

        int slots = minutes(detail);
        FragmentManager fm = detail.getSupportFragmentManager();
        Fragment charts = fm.findFragmentById(R.id.tld_chart_frame);
        // Detaching and re-attaching destroys and rebuilds the chart fragment's view; commitNow
        // runs each step at once, so the slot count can be compared straight after.
        fm.beginTransaction().detach(charts).commitNow();
        fm.beginTransaction().attach(charts).commitNow();
        waitFor("the chart again", () -> minutes(detail) > 0);
        assertEquals(slots, minutes(detail));
    }

    /** 行情弹窗、商品详情页与简介弹窗显示服务器的数据；未登录时列表提示登录并可去登录 */
    @Test
    public void quotePopupAndDetailPages() throws Exception {
        // Logged-out state makes the lower list show its login prompt, which is checked at the
        // end.
        Constant.loginState = false;
        TradeLineDetailActivity detail = QuotesTest.detail(quotes(), "P005");
        TradeProObj obj = (TradeProObj) detail.getIntent().getSerializableExtra("productobj");
        detail.findViewById(R.id.tld_quote_box).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(obj.getClosingPrice(), text(popup.getContentView(), R.id.dpv_yes_close));
        assertEquals(obj.getSellUnitPrice(), text(popup.getContentView(), R.id.dpv_sell_price));
        assertEquals(obj.getBuyVolume(), text(popup.getContentView(), R.id.dpv_buy_num));

        detail.findViewById(R.id.tld_detail).performClick();
        TradeLineWebActivity page = open(TradeLineWebActivity.class, shadowOf(detail).getNextStartedActivity());
        WebView web = page.findViewById(R.id.w_webview);
        // The interface object is set after loading starts, so the wait is on it rather than on
        // the URL.
        waitFor("the product page", () -> shadowOf(web).getJavascriptInterface("myObj") != null);
        assertEquals("file:///android_asset/html/tradeProductDetail.html", shadowOf(web).getLastLoadedUrl());
        String json = ((MyObjet) shadowOf(web).getJavascriptInterface("myObj")).getValue();
        assertTrue(json, json.contains("西湖龙井") && json.contains("明前一级龙井"));

        detail.findViewById(R.id.tld_intro).performClick();
        DialogWebView intro = (DialogWebView) ShadowDialog.getLatestDialog();
        assertEquals(Constant.AppTradeWebView + "P005", shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());

        assertEquals("登录后查看", text(detail, R.id.tld_more_empty));
        detail.findViewById(R.id.tld_more_empty).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** 登录后的持仓、委托明细、成交汇总列表显示服务器为该会员记下的数据 */
    @Test
    public void memberListsShowServerData() throws Exception {
        login(PHONE, PASSWORD);
        TradeLineDetailActivity detail = QuotesTest.detail(quotes(), "P003");
        ListView list = detail.findViewById(R.id.tld_more_list);
        // "--" is the sell price placeholder before the order book arrives, so this waits for both
        // the positions and real prices.
        waitFor("the positions and order book", () -> list.getCount() > 0 && !text(detail, R.id.ftclm_sell_price1).equals("--"));
        // A position row is split on newlines: field 0 is the product id and field 2 the quantity
        // held.
        String[] position = rows(list)[0].split("\n");
        assertEquals("P003", position[0]);
        int held = Integer.parseInt(position[2]);
        String price = text(detail, R.id.ftclm_sell_price1);
        buy("P003", price, 2);

        detail.findViewById(R.id.tld_more_entrust).performClick();
        waitFor("the deal details", () -> list.getCount() > 0);
        // Joining all rows with "|" searches the whole list for a row with this product, its name,
        // the traded price and quantity 2.
        assertTrue(String.join("|", rows(list)).contains("P003\n新疆红枣\n" + price + "\n2\n"));

        detail.findViewById(R.id.tld_more_deal).performClick();
        waitFor("the deal sums", () -> list.getCount() > 0);
        String custId = server.store.findByUser(PHONE).custId;
        int bought = 0;
        // Only today's P003 deals where this member was the buyer count toward the expected bought
        // total.
        for (Market.Deal d : today("P003")) {
            bought += custId.equals(d.buyerId) ? d.quantity : 0;
        }
        assertEquals(String.valueOf(bought), rows(list)[0].split("\n")[2]);

        detail.findViewById(R.id.tld_more_position).performClick();
        waitFor("the positions", () -> list.getCount() > 0);
        // The earlier buy of 2 must raise the held quantity by exactly that amount.
        assertEquals(String.valueOf(held + 2), rows(list)[0].split("\n")[2]);
    }
}
