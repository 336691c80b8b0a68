/*
 * News tab tests: the class tabs come from the server, switching a tab shows that class's list, a
 * row opens its detail, and the detail screen moves to the previous and next article. openClass
 * checks the tab titles against the server's newsClasses, selects one and finds that page's
 * RecyclerView inside the news fragment; newsOf gives the server's news of a class, newest first,
 * as the lists order them. Other tests cover pages marked visible before their views exist and
 * paging that retries after a failed request and stops after the last page.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaren.qyhq.server.Route;
import com.ellaren.qyhq.ui.activity.NewsDetailActivity;
import com.ellaren.qyhq.ui.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    /** 服务器上某类资讯，新的在前 */
    private static List<Map<String, Object>> newsOf(String classId) {
        List<Map<String, Object>> list = new ArrayList<>(server.store.rowsOf("news", "classId", classId));
        list.sort((a, b) -> Long.compare(((Number) b.get("addDate")).longValue(), ((Number) a.get("addDate")).longValue()));
        return list;
    }

    /** 打开资讯 tab，切到第 index 个分类，返回该分类的列表 */
    private static RecyclerView openClass(MainActivity main, int index) {
        main.findViewById(R.id.main_tab_three).performClick();
        // The tab strip's first child holds one tab view per news class.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ol_tab_layout)).getChildAt(0);
        waitFor("the news classes", () -> tabs.getChildCount() > 0);
        List<Map<String, Object>> classes = server.store.rows("newsClasses");
        // One tab per class, with the same titles in the server's order.
        assertEquals(classes.size(), tabs.getChildCount());
        for (int i = 0; i < classes.size(); i++) {
            assertEquals(classes.get(i).get("className"), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        tabs.getChildAt(index).performClick();
        ViewPager pager = main.findViewById(R.id.ol_viewpage);
        assertEquals(index, pager.getCurrentItem());
        RecyclerView list = null;
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so position
        // 2 of the main pager is the news fragment; its child pages are matched by their index
        // argument.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":2")
                .getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("index") == index) {
                list = page.getView().findViewById(R.id.c_recycler_view);
            }
        }
        RecyclerView shown = list;
        // More than two items means at least one data row has arrived besides the two extra items.
        waitFor("the first page", () -> shown.getAdapter().getItemCount() > 2);
        return shown;
    }

    /** 资讯 tab：分类来自服务器，切换分类，点一行打开该条详情，上一篇/下一篇切换文章 */
    @Test
    public void classTabsListAndDetail() throws Exception {
        server();
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView list = openClass(main, 2);
        // Class index 2 is class 105102.
        List<Map<String, Object>> news = newsOf("105102");
        assertEquals(news.size() + 2, list.getAdapter().getItemCount());
        // Position 1 holds the newest item, so position 2 is news index 1.
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(news.get(1).get("title"), ((TextView) row.findViewById(R.id.i_news_tittle)).getText().toString());
        row.findViewById(R.id.l_i_re).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(news.get(1).get("newsId"), intent.getStringExtra("newsId"));

        NewsDetailActivity detail = open(NewsDetailActivity.class, intent);
        TextView title = detail.findViewById(R.id.n_d_tittle);
        TextView up = detail.findViewById(R.id.n_d_up_news);
        TextView down = detail.findViewById(R.id.n_d_down_news);
        waitFor("the detail", () -> title.getText().equals(news.get(1).get("title")));
        // Starting from the second article, previous is the first and next is the third.
        assertEquals("上一篇：" + news.get(0).get("title"), up.getText().toString());
        assertEquals("下一篇：" + news.get(2).get("title"), down.getText().toString());
        down.performClick();
        waitFor("the next article", () -> title.getText().equals(news.get(2).get("title")));
        // The third article is the last of this class in these checks, so next shows none.
        assertEquals("下一篇：暂无", down.getText().toString());
        up.performClick();
        waitFor("the article before", () -> title.getText().equals(news.get(1).get("title")));
        up.performClick();
        waitFor("the first article", () -> up.getText().toString().equals("上一篇：暂无"));
        assertEquals(news.get(0).get("title"), title.getText().toString());
    }

    /** 主页面打开时已在资讯 tab，或某一分类页在建视图前已被标为显示：都读取各自的内容 */
    @Test
    public void pagesShownBeforeTheirViewsLoad() throws Exception {
        server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).create();
        controller.get().findViewById(R.id.main_tab_three).performClick();
        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        openClass(main, 0);

        // A page built in code and marked visible before its view exists must still load its list
        // once it is added.
        Fragment page = NewsListFragment.getInstance(2, "105102");
        page.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.c_recycler_view);
        waitFor("the shown page", () -> list.getAdapter().getItemCount() == newsOf("105102").size() + 2);
    }

    /** 分页：滑到底加载下一页，读取失败后再滑到底仍读这一页，直到最后一页后不再加载 */
    @Test
    public void loadMoreUntilLastPage() throws Exception {
        server();
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView list = openClass(main, 1);
        List<Map<String, Object>> news = newsOf("105101");
        // More than 10 items are needed so that a second page exists.
        assertTrue(news.size() > 10);
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        // Page requests fail while this route is in place; the old route is restored in the
        // finally block.
        Route pages = server.route("app/newsmgr/ajaxnewslist", c -> {
            throw new IllegalStateException("资讯服务停止");
        });
        try {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor("the failed page", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
        } finally {
            server.route("app/newsmgr/ajaxnewslist", pages);
        }
        // Scrolling back up and down again asks for the same page once more after the failure.
        list.smoothScrollToPosition(0);
        waitFor("the top", () -> list.getLayoutManager().findViewByPosition(1) != null);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the last page", () -> list.getAdapter().getItemCount() == news.size() + 2);
        list.smoothScrollToPosition(news.size() + 1);
        waitFor("the footer", () -> list.getLayoutManager().findViewByPosition(news.size() + 1) != null);
        // The item after the last data row is the footer reading 没有更多了.
        assertEquals("没有更多了", ((TextView) list.getLayoutManager().findViewByPosition(news.size() + 1)).getText().toString());
        // Items from the second page sit at position i + 1, in newest-first order.
        for (int i = 10; i < news.size(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i + 1);
            assertEquals(news.get(i).get("title"), ((TextView) row.findViewById(R.id.i_news_tittle)).getText().toString());
        }
    }
}
