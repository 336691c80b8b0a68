/*
 * Robolectric tests of trading, from the quotes list to the buy/sell page, run against the
 * in-process server's Market and member store. order opens the buy or sell page from a product
 * detail and waits for its order book; submit fills in price and quantity and presses the button.
 * Tests switch users with login, read results from ShadowToast, and compare screens with
 * server-side deals and member amounts. The detail activity stays open across steps, so its lists,
 * chart and order book must update live.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.widget.ListView;

import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.server.Market;
import com.ellaren.qyhq.server.Member;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.ui.activity.TradeLineDetailActivity;
import com.ellaren.qyhq.ui.activity.TradeLineOprationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import static com.ellaren.qyhq.ProductDetailTest.points;
import static com.ellaren.qyhq.ProductDetailTest.text;
import static com.ellaren.qyhq.QuotesTest.quote;
import static com.ellaren.qyhq.QuotesTest.quotes;
import static com.ellaren.qyhq.QuotesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TradeTest extends AppTest {

    /**
     * Robolectric only records the intent started by the click, so open then launches the page
     * from that intent. Waiting until the first sell level is no longer "--" ensures the order
     * book has arrived before any input.
     */
    private static TradeLineOprationActivity order(TradeLineDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        TradeLineOprationActivity trade = open(TradeLineOprationActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor("the order book", () -> !text(trade, R.id.o_sell_one_view_two).equals("--"));
        return trade;
    }

    /**
     * Does not wait; callers wait on the toast or on the page finishing.
     */
    private static void submit(TradeLineOprationActivity trade, String price, String num) {
        type(trade, R.id.o_buy_sell_money_tx, price);
        type(trade, R.id.o_buy_sell_num_tx, num);
        trade.findViewById(R.id.o_buy_sell_btn).performClick();
    }

    /** 卖方会员在 App 里挂卖单，买方会员以同价买入：成交在行情列表、分时图、盘口、持仓与委托明细里实时显示 */
    @Test
    public void sellThenMatchingBuyBecomeDealShownLive() throws Exception {
        // The seller account logs in first so the sell order belongs to it.
        login("13900000000", PASSWORD);
        MainActivity main = quotes();
        TradeLineDetailActivity detail = QuotesTest.detail(main, "P002");
        TradeProObj obj = (TradeProObj) detail.getIntent().getSerializableExtra("productobj");
        ListView list = detail.findViewById(R.id.tld_more_list);
        waitFor("the positions and order book", () -> list.getCount() > 0 && !text(detail, R.id.ftclm_sell_price1).equals("--"));
        // The sixth line (index 5) of the first position row is taken as the usable quantity,
        // which the sell page must show.
        String usable = rows(list)[0].split("\n")[5];
        TradeLineOprationActivity sell = order(detail, R.id.tld_sell);
        waitFor("the usable quantity", () -> text(sell, R.id.o_can_buy_sell_num_tx).equals(usable));
        assertEquals("涨停 " + obj.getUpperLimit(), text(sell, R.id.o_harden_tx));
        assertEquals("销售价格", text(sell, R.id.o_buy_sell_money));
        assertEquals(text(detail, R.id.ftclm_sell_price1), text(sell, R.id.o_sell_one_view_two));
        // Prices one cent below the best sell, for example 12.50 gives 12.49. toPlainString keeps
        // it free of exponent notation for typing.
        String price = new BigDecimal(text(sell, R.id.o_sell_one_view_two)).subtract(new BigDecimal("0.01")).toPlainString();
        // It must still be above the best buy, so the order rests as the new first sell level
        // instead of matching at once.
        assertTrue(new BigDecimal(price).compareTo(new BigDecimal(text(sell, R.id.o_buy_one_view_two))) > 0);
        submit(sell, price, "3");
        waitFor("the booked sell", sell::isFinishing);
        assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
        // The detail page's order book must pick up the new order as level 1 with quantity 3.
        waitFor("the sell in the order book", () -> text(detail, R.id.ftclm_sell_price1).equals(price)
                && text(detail, R.id.ftclm_sell_num1).equals("3"));

        // Switches the session to the buyer while the detail page stays open.
        login(PHONE, PASSWORD);
        // Toggling to the entrust tab and back to positions makes the list load under the new
        // login.
        detail.findViewById(R.id.tld_more_entrust).performClick();
        detail.findViewById(R.id.tld_more_position).performClick();
        waitFor("the buyer's positions", () -> list.getCount() > 0 && rows(list)[0].startsWith("P002"));
        // The third line (index 2) of the buyer's P002 row is the held quantity, kept to check the
        // +3 later.
        int held = Integer.parseInt(rows(list)[0].split("\n")[2]);
        // The deal count before buying, so deals().get(deals) below is the deal this buy creates.
        int deals = server.market.deals().size();
        TradeLineOprationActivity buy = order(detail, R.id.tld_buy);
        assertEquals("采购价格", text(buy, R.id.o_buy_sell_money));
        submit(buy, price, "3");
        waitFor("the deal", buy::isFinishing);
        assertEquals("委托成功，已成交 3", ShadowToast.getTextOfLatestToast());
        Market.Deal deal = server.market.deals().get(deals);
        // Buyer id, seller id, price and quantity are joined into one string. Locale.US keeps the
        // decimal point as '.' in the two-decimal price.
        assertEquals(server.store.findByUser(PHONE).custId + "/" + server.store.findByUser("13900000000").custId + "/" + price + "/3",
                deal.buyerId + "/" + deal.sellerId + "/" + String.format(Locale.US, "%.2f", deal.price) + "/" + deal.quantity);

        waitFor("the deal in the quotes list", () -> quote(main, "P002")[0].equals(price));
        waitFor("the deal in the minute chart", () -> {
            List<Float> p = points(detail, true);
            // The newest point of the minute chart must equal the traded price.
            return !p.isEmpty() && p.get(p.size() - 1) == Float.parseFloat(price);
        });
        waitFor("the order book without the sell", () -> !text(detail, R.id.ftclm_sell_price1).equals(price));
        // Simulates the trade page returning a result with code 0, which is what makes the detail
        // page refresh the positions list.
        shadowOf(detail).receiveResult(new Intent(detail, TradeLineOprationActivity.class), 0, null);
        waitFor("the new position", () -> list.getCount() > 0 && rows(list)[0].split("\n")[2].equals(String.valueOf(held + 3)));
    }

    /** 未登录点买入先去登录，登录成功后接着打开买卖页，盘口与列表随登录取到 */
    @Test
    public void buyingNeedsLogin() throws Exception {
        // Forces the logged-out state through the static flag instead of logging out on the
        // server.
        Constant.loginState = false;
        TradeLineDetailActivity detail = QuotesTest.detail(quotes(), "P004");
        detail.findViewById(R.id.tld_buy).performClick();
        // The buy button must start login for a result, not the trade page.
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // No order book is fetched while logged out.
        assertEquals("--", text(detail, R.id.ftclm_sell_price1));

        LoginActivity login = open(LoginActivity.class, next.intent);
        // The captcha arrives from the server asynchronously and must exist before it is typed.
        waitFor("the captcha", () -> captcha() != null);
        type(login, R.id.l_user_name, PHONE);
        type(login, R.id.l_user_pass, PASSWORD);
        type(login, R.id.l_user_code, captcha());
        login.findViewById(R.id.l_submit).performClick();
        waitFor("the login", login::isFinishing);
        // Login must finish with Constant.loginSuccess.
        assertEquals(Constant.loginSuccess, shadowOf(login).getResultCode());
        // Robolectric does not route results between activities, so that code is handed to the
        // detail page by hand.
        shadowOf(detail).receiveResult(next.intent, Constant.loginSuccess, null);
        Intent trade = shadowOf(detail).getNextStartedActivity();
        // After the login result, the detail page goes on to open the trade page for the same
        // product.
        assertEquals(TradeLineOprationActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("P004", ((TradeProObj) trade.getSerializableExtra("productobj")).getTradeProduct().getProductId());
        waitFor("the order book and lists after login", () -> !text(detail, R.id.ftclm_sell_price1).equals("--")
                && !text(detail, R.id.tld_more_empty).equals("登录后查看"));
    }

    /** 下单输入的检查：空价格、空数量、无效价格在本地拒绝，超出涨跌停与可售数量由服务器拒绝，都不冻结资金也不成交 */
    @Test
    public void orderEntryRejections() throws Exception {
        login(PHONE, PASSWORD);
        TradeLineOprationActivity trade = order(QuotesTest.detail(quotes(), "P005"), R.id.tld_buy);
        // Waits until a non-zero usable quantity is shown, so later state comes from the server
        // and not the initial "0".
        waitFor("the usable quantity", () -> !text(trade, R.id.o_can_buy_sell_num_tx).equals("0"));
        Member me = server.store.findByUser(PHONE);
        // Snapshots the frozen funds and the deal count; none of the rejections below may change
        // either.
        double frozen = me.frozenAmount;
        int deals = server.market.deals().size();

        // With an empty price, the rejection is a local toast right after the click, with no wait.
        trade.findViewById(R.id.o_buy_sell_btn).performClick();
        assertEquals("请输入采购价格！", ShadowToast.getTextOfLatestToast());
        type(trade, R.id.o_buy_sell_money_tx, "12.345");
        // Price input keeps two decimals, so 12.345 is cut to 12.34.
        assertEquals("12.34", text(trade, R.id.o_buy_sell_money_tx));
        trade.findViewById(R.id.o_buy_sell_btn).performClick();
        assertEquals("请输入采购数量！", ShadowToast.getTextOfLatestToast());
        // "0." is rejected locally as an invalid price even though a quantity is given.
        submit(trade, "0.", "1");
        assertEquals("请输入有效采购价格！", ShadowToast.getTextOfLatestToast());

        // The quantity of 1 from the previous submit stays; only the price becomes 999, which the
        // server rejects as outside the limit band.
        type(trade, R.id.o_buy_sell_money_tx, "999");
        trade.findViewById(R.id.o_buy_sell_btn).performClick();
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast().startsWith("委托价格超出涨跌停范围"));

        // Switches the same page to the sell side, shown by the price label.
        trade.findViewById(R.id.o_sell_re).performClick();
        assertEquals("销售价格", text(trade, R.id.o_buy_sell_money));
        int usable = Integer.parseInt(text(trade, R.id.o_can_buy_sell_num_tx));
        // One unit more than usable, for example 40 usable gives 41. The server answers with the
        // usable amount in the message.
        submit(trade, "268", String.valueOf(usable + 1));
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast().equals("可售数量不足：可售 " + usable));

        // Rejected orders leave the page open.
        assertFalse(trade.isFinishing());
        assertEquals(frozen, me.frozenAmount, 0.001);
        assertEquals(deals, server.market.deals().size());
    }
}
