/*
 * Funds tests for recharge and withdrawal: each reaches the list screen from a personal-center
 * menu, applies through the add screen, checks the row the server stored, then checks that the
 * list and the detail screen show it. Helpers drive the RecyclerView list, whose adapter holds two
 * items besides the data rows, pick a bank from the dialog list, count the seeded customer's rows
 * in a server table and read all visible text of an activity. Unique remarks and account numbers
 * tie each submission to its stored row. Other tests cover amounts refused on the client and
 * paging through a long withdrawal list by swiping up.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FundsTest extends AppTest {

    static Intent centerEntry(int id) throws Exception {
        // Logs in with the seeded member and clears the refresh flag before opening the main
        // screen; the fourth tab is checked directly, not clicked, and then the menu item with the
        // given id is clicked.
        login(PHONE, PASSWORD);
        Constant.refreshList = false;
        MainActivity main = open(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.main_tab_four)).setChecked(true);
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails early if the captured intent targets a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.c_recycler_view);
    }

    static int rows(RecyclerView rv) {
        // The adapter holds two items besides the data rows, so for example 12 items means 10
        // rows.
        return rv.getAdapter().getItemCount() - 2;
    }

    static View row(RecyclerView rv, int p) {
        // Scrolling and then idling lets the list lay out and bind that position; null means the
        // position is still not on screen.
        rv.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
        return h == null ? null : h.itemView;
    }

    static View row(RecyclerView rv, String text) {
        // Positions run from 1 to the row count because position 0 is not a data row.
        for (int p = 1; p <= rows(rv); p++) {
            View v = row(rv, p);
            if (v != null && screenText(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    static String rowText(RecyclerView rv, String text) {
        View v = row(rv, text);
        return v == null ? "" : screenText(v);
    }

    static <T extends Activity> ActivityController<T> listed(Class<T> type, Intent intent) {
        ActivityController<T> c = start(type, intent);
        // Waits until the first page of data has arrived.
        waitFor("the list", () -> rows(list(c.get())) > 0);
        return c;
    }

    static Intent tap(Activity a, View row, int id) {
        row.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static void pickBank(Activity add, int index) {
        // Each try opens the bank dialog; if the list does not yet have the requested index the
        // dialog is dismissed and the next poll retries, since the bank names arrive over the
        // network.
        waitFor("the bank list", () -> {
            add.findViewById(R.id.d_bank_name).performClick();
            ListView lv = dialog().findViewById(R.id.dialog_list_view);
            boolean ok = lv.getAdapter().getCount() > index;
            if (ok) {
                lv.performItemClick(null, index, index);
            } else {
                dialog().dismiss();
            }
            return ok;
        });
    }

    static int mine(String table) {
        // Counts the rows of a server table whose custId is C10001.
        return server.store.rowsOf(table, "custId", "C10001").size();
    }

    static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    // 申请充值：选银行、填金额提交，服务器记下，充值列表出现该申请，详情显示它
    @Test
    public void rechargeApplication() throws Exception {
        ActivityController<CaseManageListActivity> c = listed(CaseManageListActivity.class, centerEntry(R.id.c_capital_management));
        CaseManageListActivity list = c.get();
        list.findViewById(R.id.top_right_tv).performClick();
        CapitalManageAddActivity add = open(CapitalManageAddActivity.class, shadowOf(list).getNextStartedActivity());
        pickBank(add, 1);
        // A nanoTime remark is unique, so the stored application can be found by it.
        String remark = "r" + System.nanoTime();
        type(add, R.id.d_money, "1234.5");
        type(add, R.id.d_remark, remark);
        add.findViewById(R.id.d_submit).performClick();
        waitFor("the application", add::isFinishing);
        Map<String, Object> saved = server.store.find("recharges", "remark", remark);
        // Bank index 1 is 中国建设银行, and the entered 1234.5 is stored with two decimals as 1234.50.
        assertEquals("中国建设银行 1234.50", saved.get("bankName") + " " + saved.get("amount"));

        // Pausing and resuming the list screen makes it reload so the new application appears.
        c.pause().resume();
        waitFor("the new row", () -> rowText(list(list), "申请时间").contains("1234.50"));
        CaseManageDetailActivity detail = open(CaseManageDetailActivity.class, tap(list, row(list(list), "1234.50"), R.id.i_look_detail));
        waitFor("the detail", () -> text(detail).contains(remark));
        assertTrue(text(detail).contains("中国建设银行\n充值金额(元)：\n1234.50"));
    }

    // 申请提现：填银行账号与金额提交，提现列表出现该申请，详情显示账号
    @Test
    public void withdrawalApplication() throws Exception {
        ActivityController<CaseManageListActivity> c = listed(CaseManageListActivity.class, centerEntry(R.id.c_case_management));
        CaseManageListActivity list = c.get();
        list.findViewById(R.id.top_right_tv).performClick();
        CaseManageAddActivity add = open(CaseManageAddActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor("the usable money", () -> text(add).contains("元"));
        pickBank(add, 0);
        // A unique account number identifies this withdrawal in the server's table.
        String account = "62220" + System.nanoTime() % 100000000;
        type(add, R.id.d_bank_code, account);
        type(add, R.id.d_money, "88.8");
        add.findViewById(R.id.d_submit).performClick();
        waitFor("the application", add::isFinishing);
        assertEquals("88.80", server.store.find("withdrawals", "accountNo", account).get("amount"));

        c.pause().resume();
        waitFor("the new row", () -> rowText(list(list), "申请时间").contains("88.80"));
        CaseManageDetailActivity detail = open(CaseManageDetailActivity.class, tap(list, row(list(list), "88.80"), R.id.i_look_detail));
        waitFor("the detail", () -> text(detail).contains(account));
    }

    // 充值金额超过两位小数、提款金额超过可取资金：提示原因，什么也不提交
    @Test
    public void rejectedAmounts() throws Exception {
        login(PHONE, PASSWORD);
        int recharges = mine("recharges");
        int withdrawals = mine("withdrawals");
        CapitalManageAddActivity recharge = open(CapitalManageAddActivity.class, new Intent());
        pickBank(recharge, 0);
        // Three decimal places are refused on the client with the toast below.
        type(recharge, R.id.d_money, "10.005");
        recharge.findViewById(R.id.d_submit).performClick();
        assertEquals("请输入正确的金额，最多保留两位小数！", ShadowToast.getTextOfLatestToast());

        CaseManageAddActivity withdraw = open(CaseManageAddActivity.class, new Intent());
        waitFor("the usable money", () -> text(withdraw).contains("元"));
        pickBank(withdraw, 0);
        type(withdraw, R.id.d_bank_code, "6222000011112222");
        // An amount far above the usable balance is refused before any request is sent.
        type(withdraw, R.id.d_money, "999999999");
        withdraw.findViewById(R.id.d_submit).performClick();
        assertEquals("提款金额不可大于账户可用金额！", ShadowToast.getTextOfLatestToast());
        // A condition that is already true just idles the main looper once, letting any stray
        // response arrive before the checks below.
        waitFor("any answer", () -> true);
        assertTrue(!recharge.isFinishing() && !withdraw.isFinishing());
        // Both tables keep the counts from before, so nothing was submitted.
        assertEquals(recharges + " " + withdrawals, mine("recharges") + " " + mine("withdrawals"));
    }

    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        for (int i = 0; i <= 11; i++) {
            // Twelve events: DOWN at step 0, UP at step 11 and MOVE in between.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Moves up a tenth of the height per step and stops 10 pixels from the top; with a
            // height of 1000, y runs 990, 890, … 90, then is held at 10.
            float y = Math.max(10, v.getHeight() - 10 - i * v.getHeight() / 10f);
            // The final UP is stamped 2000 ms after the other events.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + (i == 11 ? 2000 : 0), action, x, y, 0));
        }
    }

    // 上划加载下一页直到最后一页：行数等于服务器的总数，末行是最早的申请
    @Test
    public void pagingToLastPage() throws Exception {
        server();
        for (int i = 1; i <= 12; i++) {
            // Twelve copies of withdrawal 6001 with new ids; amounts are "1.0" plus i mod 10, so
            // 1.01 to 1.09, then 1.00, 1.01, 1.02.
            Map<String, Object> r = new HashMap<>(server.store.find("withdrawals", "id", "6001"));
            r.put("id", server.store.newId());
            r.put("amount", "1.0" + i % 10);
            // Day i plus 12 hours after the epoch; i = 1 gives noon on 1970-01-02, the earliest
            // application, with amount 1.01.
            r.put("addTime", 86400000L * i + 43200000L);
            server.store.rows("withdrawals").add(r);
        }
        CaseManageListActivity list = start(CaseManageListActivity.class, centerEntry(R.id.c_case_management)).get();
        RecyclerView rv = list(list);
        int total = mine("withdrawals");
        // The first page holds 10 rows.
        waitFor("the first page", () -> rows(rv) == 10);
        waitFor("the last page", () -> {
            // Each poll swipes once more until the list holds every row the server has for the
            // member.
            swipeUp(rv);
            return rows(rv) == total;
        });
        // A swipe after the last page must not add rows.
        swipeUp(rv);
        waitFor("no more pages", () -> true);
        assertEquals(total, rows(rv));
        assertTrue(screenText(row(rv, "1970-01-02")).contains("1.01"));
    }
}
