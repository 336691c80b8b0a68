/*
 * Home tab tests: the latest-deals pager steps forward on a timer, the advertisement banner and
 * the news ticker open their detail screens, the volume chart switches between day, month and year
 * totals, and pull-to-refresh reloads news while a failing banner request keeps the old
 * advertisements. home() waits until the ticker, deals pager, banner pager and chart have all
 * received data. Expected values are computed from the server's market deals and store rows and
 * compared with what the screen shows.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.server.Market;
import com.ellaren.qyhq.server.Route;
import com.ellaren.qyhq.ui.activity.NewsDetailActivity;
import com.ellaren.qyhq.ui.activity.WebViewActivity;
import com.pmmq.homechart.charts.CombinedChart;
import com.pmmq.homechart.data.BarData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private MainActivity home() throws Exception {
        server();
        MainActivity main = open(MainActivity.class, new Intent());
        // All four home widgets load over separate requests, so the wait covers every one of them.
        waitFor("the home tab", () -> ((ViewGroup) main.findViewById(R.id.h_notice_view)).getChildCount() > 0
                && ((ViewPager) main.findViewById(R.id.h_deal_num_view)).getAdapter() != null
                && ((ViewPager) ((ViewGroup) main.findViewById(R.id.h_convenientBanner)).getChildAt(0)).getAdapter() != null
                && ((CombinedChart) main.findViewById(R.id.h_chart)).getData() != null);
        return main;
    }

    /** 屏幕上显示的那一页：先让翻页滚动走完（Robolectric 不绘制，由测试代为推进一帧） */
    private static View currentPage(ViewPager pager) {
        // Robolectric does not draw, so the pager's pending scroll is advanced by hand; the page
        // whose left edge equals the scroll offset is the one shown.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    private static String label(CombinedChart chart, int i) {
        // Uses the chart's own x-axis formatter, so label(chart, 6) is the text under the seventh,
        // last bar.
        return chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis());
    }

    /** 最新成交逐条滚动；广告随之翻到第二页，点击打开该广告的网页；点资讯滚动条打开该条资讯 */
    @Test
    public void bannerTickerAndDeals() throws Exception {
        MainActivity main = home();
        ViewPager deals = main.findViewById(R.id.h_deal_num_view);
        List<Market.Deal> latest = server.market.deals();
        // Newest deal first, matching the order the deals pager is expected to show.
        latest.sort((a, b) -> Long.compare(b.time, a.time));
        // The pager shows at most the 10 latest deals.
        assertEquals(Math.min(10, latest.size()), deals.getAdapter().getCount());
        assertTrue(screenText(currentPage(deals)).startsWith(latest.get(0).productName + "  成交" + latest.get(0).quantity));
        int before = deals.getCurrentItem();
        // Four seconds of main-looper time advance the deals pager by exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(before + 1, deals.getCurrentItem());
        assertTrue(screenText(currentPage(deals)).startsWith(latest.get(1).productName + "  成交" + latest.get(1).quantity));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.h_convenientBanner)).getChildAt(0);
        currentPage(banner).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        // After the same four seconds the banner is on its second page, so the expected
        // advertisement is row 1 of the ads table.
        String url = Constant.URL + "app/index/advdetail?advId=" + server.store.rows("ads").get(1).get("advId");
        assertEquals(url, ad.getStringExtra("advUrl"));
        WebViewActivity web = open(WebViewActivity.class, ad);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.w_webview)).getLastLoadedUrl());

        ViewFlipper ticker = main.findViewById(R.id.h_notice_view);
        TextView notice = ticker.getCurrentView().findViewById(R.id.h_notice_content);
        notice.performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The clicked ticker text must equal the title of the news row whose id the intent
        // carries.
        assertEquals(notice.getText(), server.store.find("news", "newsId", news.getStringExtra("newsId")).get("title"));
        NewsDetailActivity detail = open(NewsDetailActivity.class, news);
        waitFor("the news detail", () -> ((TextView) detail.findViewById(R.id.n_d_tittle)).getText().equals(notice.getText()));
    }

    /** 成交量图表：按日显示月-日，点“月”“年”后按服务器的月、年汇总重画；连点时每个回答按它所求的类型画 */
    @Test
    public void chartByDayMonthYear() throws Exception {
        MainActivity main = home();
        CombinedChart chart = main.findViewById(R.id.h_chart);
        Date now = new Date();
        // In day mode the last bar is labelled with today's month and day.
        assertEquals(new SimpleDateFormat("MM-dd").format(now), label(chart, 6));
        main.findViewById(R.id.h_all_order_month).performClick();
        String month = new SimpleDateFormat("yyyy-MM").format(now);
        waitFor("the month chart", () -> label(chart, 6).equals(month));
        int volume = 0;
        for (Market.Deal d : server.market.deals()) {
            // The month total is the sum of the quantities of all deals whose time falls in the
            // current month.
            if (new SimpleDateFormat("yyyy-MM").format(new Date(d.time)).equals(month)) {
                volume += d.quantity;
            }
        }
        BarData bars = chart.getData().getBarData();
        assertEquals(7, bars.getDataSets().get(0).getEntryCount());
        // Bar 6, the last of the seven, carries the current month's volume.
        assertEquals(volume, bars.getDataSets().get(0).getValues().get(6).getY(), 0.001);
        assertTrue(main.findViewById(R.id.h_all_order_month).isSelected());
        assertFalse(main.findViewById(R.id.h_all_order_day).isSelected());
        main.findViewById(R.id.h_all_order_year).performClick();
        waitFor("the year chart", () -> label(chart, 6).equals(new SimpleDateFormat("yyyy").format(now)));
        // Month then day are clicked back to back; the final wait shows that the day labels are on
        // screen after both answers have been handled.
        main.findViewById(R.id.h_all_order_month).performClick();
        main.findViewById(R.id.h_all_order_day).performClick();
        waitFor("the day chart", () -> label(chart, 6).equals(new SimpleDateFormat("MM-dd").format(now)));
    }

    /** 下拉刷新：重新读取资讯，新发布的一条出现在滚动条里，原有的不重复；广告没读到时原有广告仍可点开 */
    @Test
    public void pullToRefresh() throws Exception {
        MainActivity main = home();
        ViewFlipper ticker = main.findViewById(R.id.h_notice_view);
        int count = ticker.getChildCount();
        Map<String, Object> fresh = new LinkedHashMap<>();
        fresh.put("newsId", server.store.newId());
        fresh.put("classId", "105100");
        // A title made unique by the new id; addDate set to now makes it the newest item, so it
        // should head the ticker.
        fresh.put("title", "刷新测试公告" + fresh.get("newsId"));
        fresh.put("addDate", System.currentTimeMillis());
        server.store.rows("news").add(fresh);

        // The ads route is swapped for one that throws, and the previous route is kept so the
        // finally block can restore it for later tests.
        Route ads = server.route("app/index/queryadvbyadcode", c -> {
            throw new IllegalStateException("广告服务停止");
        });
        View scroll = main.findViewById(R.id.home_scroll);
        long t = SystemClock.uptimeMillis();
        // A drag from y 50 down to y 650 in 50-pixel steps is the pull gesture that starts the
        // refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
        try {
            // One more ticker item means the new news item was added without repeating the old
            // ones; a toast containing 500 shows the banner request failed.
            waitFor("the refreshed ticker and the failed banner", () -> ticker.getChildCount() == count + 1
                    && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
        } finally {
            server.route("app/index/queryadvbyadcode", ads);
        }
        // The banner still opens an advertisement from the earlier load.
        currentPage((ViewPager) ((ViewGroup) main.findViewById(R.id.h_convenientBanner)).getChildAt(0)).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("advUrl").startsWith(Constant.URL + "app/index/advdetail?advId="));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ticker.getChildCount(); i++) {
            titles.add(((TextView) ticker.getChildAt(i).findViewById(R.id.h_notice_content)).getText().toString());
        }
        assertEquals(fresh.get("title"), titles.get(0));
    }
}

