// 平台服务端的替身（原服务端无法取得）：行情、委托撮合、成交、持仓，以及委托/成交列表；种子取自 market.json
package com.ellaren.qyhq.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Market {

    /** 一笔成交（首页滚动成交与成交量图表由 Server 据此计算） */
    public static final class Deal {
        public long time;               // 毫秒
        public String orderId, productId, productName;
        public String buyerId, sellerId, buyerName, sellerName, buyEntrustId, sellEntrustId;
        public double price, buyFee, sellFee, sellProfit;
        public int quantity;

        public double amount() {
            return r2(price * quantity);
        }
    }

    /** 商品：种子字段 + 今日行情 */
    static final class Product {
        String productId, productName, productClassId, productClassName, unit, description;
        double closingPrice, limitPercent, feeRate;
        int minChangePriceFigure;
        List<SeedOrder> book;
        List<SeedDeal> history;
        // 今日行情
        double prevAvgPrice, open, high, low, last, turnover;
        int volume, lastQty;
        // 分时：每分钟一行 CSV
        final List<String> minutes = new ArrayList<>();
        long minute = -1;
        double mOpen, mHigh, mLow, mMoney;
        int mVol;

        double upper() {
            return r2(closingPrice * (1 + limitPercent / 100));
        }

        double lower() {
            return r2(closingPrice * (1 - limitPercent / 100));
        }
    }

    /** 委托；state 0 未成交 3 部分成交 1 全部成交 2 已撤单 */
    static final class Entrust {
        String id, custId, userId, productId, productName;
        int side;                       // 0 买 1 卖
        double price, frozen;           // frozen: 买委托尚冻结的资金
        int num, dealt, state;
        long time;
        long seq;

        int left() {
            return num - dealt;
        }

        boolean open() {
            return state == 0 || state == 3;
        }
    }

    /** 持仓 */
    static final class Position {
        int quantity, frozen;           // frozen: 未成交卖委托占用
        double cost;
    }

    static final class SeedOrder {
        int side, num;
        String custId;
        double price;
    }

    static final class SeedDeal {
        int daysAgo, quantity;
        double price;
        String buyer, seller;
    }

    static final class SeedPosition {
        String member, productId;
        int quantity;
        double avePrice;
    }

    static final class Maker {
        String custId, custName;
    }

    static final class Seed {
        List<Maker> makers;
        List<Product> products;
        List<SeedPosition> positions;
    }

    /** 撤单请求体：{"entrusts":[{entrustNo, entrustProductCode, entrustUserId, entrustCustId}]} 或单条 */
    static final class Repeal {
        List<Repeal> entrusts;
        String entrustNo;
    }

    private static final String[] STATE_NAMES = {"未成交", "全部成交", "已撤单", "部分成交"};

    private final Server server;
    private final List<Maker> makers;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<Entrust> entrusts = new ArrayList<>();
    private final List<Deal> deals = new ArrayList<>();
    private final Map<String, Map<String, Position>> positions = new LinkedHashMap<>();   // custId -> productId -> 持仓
    private long seq = 100000;
    private MarketSockets sockets;

    public Market(Server s) throws Exception {
        server = s;
        InputStream in = Market.class.getResourceAsStream("/market.json");
        if (in == null) {
            throw new IllegalStateException("market.json 不在类路径上");
        }
        Seed seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        makers = seed.makers;
        long day0 = today0();
        long now = System.currentTimeMillis();
        for (Product p : seed.products) {
            products.put(p.productId, p);
            // 往日成交：当天 10:00 起
            int i = 0;
            for (SeedDeal h : p.history) {
                // 种子里的会员不存在时改由做市账户成交
                String[] buyer = party(h.buyer != null && party(h.buyer) != null ? h.buyer : makers.get(1).custId);
                String[] seller = party(h.seller != null && party(h.seller) != null ? h.seller : makers.get(0).custId);
                Deal d = newDeal(p, h.price, h.quantity, day0 - h.daysAgo * 86400000L + 36000000L + i++ * 420000L);
                d.buyerId = buyer[0];
                d.buyerName = buyer[1];
                d.sellerId = seller[0];
                d.sellerName = seller[1];
                d.buyEntrustId = String.valueOf(++seq);
                d.sellEntrustId = String.valueOf(++seq);
                d.buyFee = r2(d.amount() * p.feeRate);
                d.sellFee = d.buyFee;
                deals.add(d);
            }
            // 昨日均价
            double money = 0;
            int vol = 0;
            for (Deal d : deals) {
                if (d.productId.equals(p.productId) && d.time >= day0 - 86400000L && d.time < day0) {
                    money += d.amount();
                    vol += d.quantity;
                }
            }
            p.prevAvgPrice = vol > 0 ? r2(money / vol) : p.closingPrice;
            p.last = p.closingPrice;
            // 做市挂单
            for (SeedOrder o : p.book) {
                String[] who = party(o.custId);
                Entrust e = newEntrust(p, o.side, o.price, o.num, who[0], who[1]);
                e.time = now;
                entrusts.add(e);
            }
        }
        Collections.sort(deals, new Comparator<Deal>() {
            @Override
            public int compare(Deal a, Deal b) {
                return Long.compare(a.time, b.time);
            }
        });
        for (SeedPosition sp : seed.positions) {
            Member m = member(sp.member);
            if (m != null && products.containsKey(sp.productId)) {
                Position pos = position(m.custId, sp.productId);
                pos.quantity += sp.quantity;
                pos.cost += sp.quantity * sp.avePrice;
            }
        }

        s.route("app/trade/entrust/getmarketproducts", this::marketProducts);
        s.route("app/trade/entrust/getproductkline", this::productKline);
        s.route("app/trade/entrust/getproductinfo", this::productInfo);
        s.route("app/trade/entrust/phoneproductdetail/", this::productPage);
        s.route("app/trade/entrust/getEntrustsProduct", this::entrustsProduct);
        s.route("app/trade/entrust/getProductFeeType", this::productFeeType);
        s.route("app/trade/entrust/getPositionSums", this::positionSums);
        s.route("app/trade/entrust/getOrderDetails", this::orderDetails);
        s.route("app/trade/entrust/getOrderSums", this::orderSums);
        s.route("app/trade/entrust/toSendBuyEntrust", new Route() {
            @Override
            public Object answer(Call c) throws Exception {
                return place(c, 0);
            }
        });
        s.route("app/trade/entrust/toSendSellEntrust", new Route() {
            @Override
            public Object answer(Call c) throws Exception {
                return place(c, 1);
            }
        });
        s.route("app/ordermgr/ajaxentrustlist", this::entrustList);
        s.route("app/ordermgr/torepealentrust", this::repeal);
        s.route("app/ordermgr/ajaxentrustorderlist", new Route() {
            @Override
            public Object answer(Call c) throws Exception {
                return orderList(c, false);
            }
        });
        s.route("app/ordermgr/ajaxhistoryentrustorderlist", new Route() {
            @Override
            public Object answer(Call c) throws Exception {
                return orderList(c, true);
            }
        });
        s.route("app/ordermgr/orderdetail", this::orderDetail);
    }

    // ---------------- 给 Server 的 ----------------

    public void startSockets(int wsPort) throws Exception {
        MarketSockets ws = new MarketSockets(this, wsPort);
        ws.startAndWait();
        sockets = ws;
    }

    public void stopSockets() {
        if (sockets != null) {
            try {
                sockets.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sockets = null;
        }
    }

    public int wsPort() {
        return sockets == null ? 0 : sockets.getPort();
    }

    /** 全部成交，按时间先后（含种子里的往日成交） */
    public synchronized List<Deal> deals() {
        return new ArrayList<>(deals);
    }

    /** socket 连上时先发的一条：ws/trade_entrust 发当前盘口，其他不发 */
    synchronized String greeting(String kind, String productId) {
        Product p = products.get(productId);
        return p != null && kind.equals("trade_entrust") ? Server.GSON.toJson(book(p)) : null;
    }

    // ---------------- 行情 ----------------

    private synchronized Object marketProducts(Call c) {
        if (products.isEmpty()) {
            Map<String, Object> m = Server.fail(0, "暂无行情");
            m.put("obj", new ArrayList<Object>());
            return m;
        }
        List<Object> l = new ArrayList<>();
        for (Product p : products.values()) {
            l.add(quote(p));
        }
        return Server.ok(l);
    }

    private synchronized Object productKline(Call c) {
        Product p = products.get(c.param("productId"));
        if (p == null) {
            return Server.fail(300, "商品不存在");
        }
        List<String> l = new ArrayList<>();
        long from = today0() / 1000;
        for (String line : p.minutes) {
            if (Long.parseLong(line.substring(0, line.indexOf(','))) >= from) {
                l.add(line);
            }
        }
        if (l.isEmpty()) {
            Map<String, Object> m = Server.fail(983, "今日暂无分时数据");
            m.put("obj", l);
            return m;
        }
        return Server.ok(l);
    }

    private synchronized Object productInfo(Call c) {
        Product p = products.get(c.param("entrustProductCode"));
        if (p == null) {
            return Server.fail(300, "商品不存在");
        }
        Map<String, Object> m = quote(p);
        m.put("productId", p.productId);
        m.put("productName", p.productName);
        m.put("productClassName", p.productClassName);
        m.put("unit", p.unit);
        m.put("limitPercent", s2(p.limitPercent));
        m.put("feeRate", String.valueOf(p.feeRate));
        m.put("description", p.description);
        return Server.ok(m);
    }

    private synchronized Object productPage(Call c) {
        String id = c.path.substring("app/trade/entrust/phoneproductdetail/".length());
        Product p = products.get(id);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>商品详情</title></head><body>");
        if (p == null) {
            sb.append("<p>商品不存在</p>");
        } else {
            Map<String, Object> q = quote(p);
            sb.append("<h3>").append(esc(p.productName)).append("（").append(esc(p.productId)).append("）</h3><table>");
            row(sb, "分类", p.productClassName);
            row(sb, "单位", p.unit);
            row(sb, "昨收", q.get("closingPrice"));
            row(sb, "最新", q.get("nnewListing"));
            row(sb, "涨跌幅", q.get("rangePercentage") + "%");
            row(sb, "涨停", q.get("upperLimit"));
            row(sb, "跌停", q.get("lowerLimit"));
            row(sb, "成交量", q.get("totalVolume"));
            row(sb, "成交额", q.get("tradeMoney"));
            row(sb, "手续费率", s2(p.feeRate * 1000) + "‰");
            sb.append("</table><p>").append(esc(p.description)).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private synchronized Object entrustsProduct(Call c) {
        Product p = products.get(c.param("entrustProductCode"));
        if (p == null) {
            return Server.fail(300, "商品不存在");
        }
        return Server.ok(book(p));
    }

    // ---------------- 会员的交易数据 ----------------

    /** 可交易数量：只买的会员为按最新价可买的数量，其他为可售持仓 */
    private synchronized Object productFeeType(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        Product p = products.get(c.param("entrustProductCode"));
        if (p == null) {
            return Server.fail(300, "商品不存在");
        }
        int usable;
        if (m.custRege == 0) {
            usable = (int) Math.floor(Math.max(0, m.useAmount()) / (p.last * (1 + p.feeRate)));
        } else {
            Position pos = positions(m.custId).get(p.productId);
            usable = pos == null ? 0 : pos.quantity - pos.frozen;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("usableNum", String.valueOf(usable));
        o.put("feeRate", String.valueOf(p.feeRate));
        return Server.ok(o);
    }

    private synchronized Object positionSums(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        String only = productFilter(c);
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Position> e : positions(m.custId).entrySet()) {
            Position pos = e.getValue();
            Product p = products.get(e.getKey());
            if (pos.quantity <= 0 || (only != null && !only.equals(p.productId))) {
                continue;
            }
            double value = pos.quantity * p.last;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("productId", p.productId);
            r.put("productName", p.productName);
            r.put("quantity", String.valueOf(pos.quantity));
            r.put("avePrice", s2(pos.cost / pos.quantity));
            r.put("payGoods", String.valueOf(pos.quantity - pos.frozen));
            r.put("usableNum", String.valueOf(pos.quantity - pos.frozen));
            r.put("profitLoss", s2(value - pos.cost));
            r.put("profitLossRatio", s2(pos.cost > 0 ? (value - pos.cost) / pos.cost * 100 : 0));
            r.put("marketval", s2(value));
            l.add(r);
        }
        return Server.ok(l);
    }

    /** 今日成交明细，每笔按会员所在的一边一行 */
    private synchronized Object orderDetails(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        String only = productFilter(c);
        List<Object> l = new ArrayList<>();
        for (Deal d : todayDeals(m.custId, only)) {
            for (int side = 0; side < 2; side++) {
                if (!m.custId.equals(side == 0 ? d.buyerId : d.sellerId)) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("productCode", d.productId);
                r.put("productName", d.productName);
                r.put("unitcost", s2(d.price));
                r.put("quantity", String.valueOf(d.quantity));
                r.put("amount", s2(d.amount()));
                r.put("buyFee", s2(side == 0 ? d.buyFee : d.sellFee));
                r.put("profitLoss", s2(side == 0 ? 0 : d.sellProfit));
                r.put("dealTime", String.valueOf(d.time / 1000));
                r.put("orderType", side == 0 ? "买入" : "卖出");
                l.add(r);
            }
        }
        return Server.ok(l);
    }

    /** 今日成交汇总，按商品 */
    private synchronized Object orderSums(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        String only = productFilter(c);
        Map<String, double[]> sums = new LinkedHashMap<>();   // 买量 买额 买费 卖量 卖额 卖费
        Map<String, String> names = new LinkedHashMap<>();
        for (Deal d : todayDeals(m.custId, only)) {
            double[] s = sums.get(d.productId);
            if (s == null) {
                s = new double[6];
                sums.put(d.productId, s);
                names.put(d.productId, d.productName);
            }
            if (m.custId.equals(d.buyerId)) {
                s[0] += d.quantity;
                s[1] += d.amount();
                s[2] += d.buyFee;
            }
            if (m.custId.equals(d.sellerId)) {
                s[3] += d.quantity;
                s[4] += d.amount();
                s[5] += d.sellFee;
            }
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("productId", e.getKey());
            r.put("productName", names.get(e.getKey()));
            r.put("buyNum", String.valueOf((int) s[0]));
            r.put("buyFee", s2(s[2]));
            r.put("buyAvePrice", s2(s[0] > 0 ? s[1] / s[0] : 0));
            r.put("sellNum", String.valueOf((int) s[3]));
            r.put("sellFee", s2(s[5]));
            r.put("sellAvePrice", s2(s[3] > 0 ? s[4] / s[3] : 0));
            r.put("sums", s2(s[1] + s[4]));
            r.put("grossFee", s2(s[2] + s[5]));
            l.add(r);
        }
        return Server.ok(l);
    }

    // ---------------- 委托与撮合 ----------------

    private synchronized Object place(Call c, int side) throws NotLoggedIn {
        Member m = c.needMember();
        Product p = products.get(c.param("entrustProductCode"));
        if (p == null) {
            return Server.fail(300, "商品不存在");
        }
        int num;
        double price;
        try {
            num = Integer.parseInt(c.param("entrustNum"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        try {
            price = r2(Double.parseDouble(c.param("entrustUnitPrice")));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (num <= 0) {
            return Server.fail(300, "委托数量须为正整数");
        }
        if (price <= 0) {
            return Server.fail(300, "请输入有效的委托价格");
        }
        if (price > p.upper() || price < p.lower()) {
            return Server.fail(300, "委托价格超出涨跌停范围（" + s2(p.lower()) + "～" + s2(p.upper()) + "）");
        }
        Entrust e = newEntrust(p, side, price, num, m.custId, m.userName);
        if (side == 0) {
            double need = r2(price * num * (1 + p.feeRate));
            if (need > m.useAmount() + 0.001) {
                return Server.fail(300, "可用资金不足：需 " + s2(need) + "，可用 " + s2(m.useAmount()));
            }
            e.frozen = need;
            m.frozenAmount = r2(m.frozenAmount + need);
        } else {
            Position pos = position(m.custId, p.productId);
            if (num > pos.quantity - pos.frozen) {
                return Server.fail(300, "可售数量不足：可售 " + (pos.quantity - pos.frozen));
            }
            pos.frozen += num;
        }
        entrusts.add(e);
        int dealt = match(p, e);
        push(p, dealt > 0);
        return Server.ok(entrustRow(e), dealt > 0 ? "委托成功，已成交 " + dealt : "委托成功");
    }

    /** 价格优先、时间优先撮合，成交价取对手挂单价；返回成交数量 */
    private int match(Product p, Entrust e) {
        int total = 0;
        while (e.left() > 0) {
            Entrust o = best(p, 1 - e.side);
            if (o == null || (e.side == 0 ? o.price > e.price : o.price < e.price)) {
                break;
            }
            int q = Math.min(e.left(), o.left());
            if (e.side == 0) {
                trade(p, e, o, o.price, q);
            } else {
                trade(p, o, e, o.price, q);
            }
            total += q;
        }
        return total;
    }

    private void trade(Product p, Entrust buy, Entrust sell, double price, int q) {
        Deal d = newDeal(p, price, q, System.currentTimeMillis());
        double amount = d.amount();
        double fee = r2(amount * p.feeRate);
        d.buyerId = buy.custId;
        d.sellerId = sell.custId;
        d.buyerName = party(buy.custId)[1];
        d.sellerName = party(sell.custId)[1];
        d.buyEntrustId = buy.id;
        d.sellEntrustId = sell.id;
        d.buyFee = fee;
        d.sellFee = fee;
        buy.dealt += q;
        sell.dealt += q;
        buy.state = buy.left() == 0 ? 1 : 3;
        sell.state = sell.left() == 0 ? 1 : 3;
        // 买方：解冻按委托价冻结的部分，按成交价扣款并加仓
        Member bm = server.store.findMember(buy.custId);
        double release = buy.left() == 0 ? buy.frozen : r2(buy.frozen * q / (buy.left() + q));
        buy.frozen = r2(buy.frozen - release);
        if (bm != null) {
            bm.frozenAmount = r2(bm.frozenAmount - release);
            bm.accountAmount = r2(bm.accountAmount - amount - fee);
            Position pos = position(bm.custId, p.productId);
            pos.quantity += q;
            pos.cost += amount;
        }
        // 卖方：减仓（按持仓均价结转成本），收款
        Member sm = server.store.findMember(sell.custId);
        if (sm != null) {
            Position pos = position(sm.custId, p.productId);
            double ave = pos.quantity > 0 ? pos.cost / pos.quantity : 0;
            d.sellProfit = r2((price - ave) * q);
            pos.cost -= ave * q;
            pos.quantity -= q;
            pos.frozen -= q;
            sm.accountAmount = r2(sm.accountAmount + amount - fee);
        }
        deals.add(d);
        // 行情
        if (p.volume == 0) {
            p.open = price;
            p.high = price;
            p.low = price;
        }
        p.high = Math.max(p.high, price);
        p.low = Math.min(p.low, price);
        p.last = price;
        p.lastQty = q;
        p.volume += q;
        p.turnover = r2(p.turnover + amount);
        // 分时点：[0]分钟起点(秒) [1]开 [2]最新 [3]高 [4]低 [5]均价 [6]本分钟量 [7]累计量 [8]本分钟成交额
        long minute = d.time / 60000 * 60;
        if (minute != p.minute) {
            p.minute = minute;
            p.mOpen = price;
            p.mHigh = price;
            p.mLow = price;
            p.mVol = 0;
            p.mMoney = 0;
            p.minutes.add("");
        }
        p.mHigh = Math.max(p.mHigh, price);
        p.mLow = Math.min(p.mLow, price);
        p.mVol += q;
        p.mMoney = r2(p.mMoney + amount);
        p.minutes.set(p.minutes.size() - 1, minute + "," + s2(p.mOpen) + "," + s2(price) + "," + s2(p.mHigh) + ","
                + s2(p.mLow) + "," + s2(p.turnover / p.volume) + "," + p.mVol + "," + p.volume + "," + s2(p.mMoney));
    }

    private synchronized Object repeal(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        Repeal r = c.body.trim().startsWith("{") ? Server.GSON.fromJson(c.body, Repeal.class) : null;
        List<String> ids = new ArrayList<>();
        if (r != null && r.entrusts != null) {
            for (Repeal x : r.entrusts) {
                ids.add(x.entrustNo);
            }
        } else if (r != null && r.entrustNo != null) {
            ids.add(r.entrustNo);
        } else if (!c.param("entrustNo").isEmpty()) {
            ids.add(c.param("entrustNo"));
        }
        List<Product> touched = new ArrayList<>();
        for (Entrust e : entrusts) {
            if (ids.contains(e.id) && e.custId.equals(m.custId) && e.open()) {
                if (e.side == 0) {
                    m.frozenAmount = r2(m.frozenAmount - e.frozen);
                    e.frozen = 0;
                } else {
                    position(m.custId, e.productId).frozen -= e.left();
                }
                e.state = 2;
                Product p = products.get(e.productId);
                if (!touched.contains(p)) {
                    touched.add(p);
                }
            }
        }
        if (touched.isEmpty()) {
            return Server.fail(300, "没有可撤销的委托");
        }
        for (Product p : touched) {
            push(p, false);
        }
        return Server.ok(null, "撤单成功");
    }

    // ---------------- 委托单与成交单列表 ----------------

    /** 会员今日的委托，新的在前 */
    private synchronized Object entrustList(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        long day0 = today0();
        List<Object> l = new ArrayList<>();
        for (int i = entrusts.size() - 1; i >= 0; i--) {
            Entrust e = entrusts.get(i);
            if (e.custId.equals(m.custId) && e.time >= day0) {
                l.add(entrustRow(e));
            }
        }
        return Server.page(l, c);
    }

    /** 会员的成交单：当前为今日、历史为今日以前；queryOrderType=3（客户订单）只列会员卖出的 */
    private synchronized Object orderList(Call c, boolean history) throws NotLoggedIn {
        Member m = c.needMember();
        boolean sold = c.param("queryOrderType").equals("3");
        long day0 = today0();
        List<Object> l = new ArrayList<>();
        for (int i = deals.size() - 1; i >= 0; i--) {
            Deal d = deals.get(i);
            boolean mine = sold ? m.custId.equals(d.sellerId) : m.custId.equals(d.buyerId) || m.custId.equals(d.sellerId);
            if (mine && (history ? d.time < day0 : d.time >= day0)) {
                l.add(orderRow(d, m.custId));
            }
        }
        return Server.page(l, c);
    }

    private synchronized Object orderDetail(Call c) throws NotLoggedIn {
        Member m = c.needMember();
        for (Deal d : deals) {
            if (d.orderId.equals(c.param("orderId")) && (m.custId.equals(d.buyerId) || m.custId.equals(d.sellerId))) {
                Map<String, Object> r = orderRow(d, m.custId);
                Product p = products.get(d.productId);
                r.put("productClassName", p.productClassName);
                r.put("unit", p.unit);
                r.put("buyOrSellName", m.custId.equals(d.buyerId) ? "买入" : "卖出");
                r.put("dealTimeText", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(d.time)));
                return Server.ok(r);
            }
        }
        return Server.fail(300, "成交单不存在");
    }

    private Map<String, Object> entrustRow(Entrust e) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", e.id);
        r.put("userId", e.userId);
        r.put("custId", e.custId);
        r.put("prductCode", e.productId);
        r.put("prductName", e.productName);
        r.put("stateName", STATE_NAMES[e.state]);
        r.put("tstate", e.state);
        r.put("buyOrSell", String.valueOf(e.side));
        r.put("buyOrSellName", e.side == 0 ? "买入" : "卖出");
        r.put("unitPrice", s2(e.price));
        r.put("entrustNum", String.valueOf(e.num));
        r.put("quantity", String.valueOf(e.dealt));
        r.put("entrustTimestamp", e.time / 1000);
        return r;
    }

    private Map<String, Object> orderRow(Deal d, String custId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", d.orderId);
        r.put("productCode", d.productId);
        r.put("productName", d.productName);
        r.put("quantity", String.valueOf(d.quantity));
        r.put("warehousingQuantity", String.valueOf(d.quantity));
        r.put("unitcost", s2(d.price));
        r.put("amount", s2(d.amount()));
        r.put("buyOrSell", custId.equals(d.buyerId) ? 0 : 1);
        r.put("entrustBuyId", d.buyEntrustId);
        r.put("entrustSellId", d.sellEntrustId);
        r.put("buyFee", s2(d.buyFee));
        r.put("sellFee", s2(d.sellFee));
        r.put("buyCustName", d.buyerName);
        r.put("sellCustName", d.sellerName);
        r.put("dealTime", d.time / 1000);
        return r;
    }

    // ---------------- 行情对象、盘口、推送 ----------------

    /** 完整的 TradeProObj */
    private Map<String, Object> quote(Product p) {
        boolean dealt = p.volume > 0;
        Map<String, Object> q = new LinkedHashMap<>();
        Entrust buy = best(p, 0);
        Entrust sell = best(p, 1);
        q.put("averagePrice", s2(dealt ? p.turnover / p.volume : 0));
        q.put("buyUnitPrice", s2(buy == null ? 0 : buy.price));
        q.put("buyVolume", String.valueOf(buy == null ? 0 : levelNum(p, buy)));
        q.put("sellUnitPrice", s2(sell == null ? 0 : sell.price));
        q.put("sellVolume", String.valueOf(sell == null ? 0 : levelNum(p, sell)));
        q.put("totalVolume", String.valueOf(p.volume));
        q.put("tradeMoney", s2(p.turnover));
        q.put("highPrice", s2(dealt ? p.high : 0));
        q.put("lowPrice", s2(dealt ? p.low : 0));
        q.put("openPrice", s2(dealt ? p.open : 0));
        q.put("closingPrice", s2(p.closingPrice));
        q.put("upperLimit", s2(p.upper()));
        q.put("lowerLimit", s2(p.lower()));
        q.put("range", s2(p.last - p.closingPrice));
        q.put("rangePercentage", s2((p.last - p.closingPrice) / p.closingPrice * 100));
        q.put("nnewListing", s2(p.last));
        q.put("orderVolume", String.valueOf(p.volume));
        q.put("prevAvgPrice", s2(p.prevAvgPrice));
        q.put("pratyaksa", String.valueOf(p.lastQty));
        q.put("volumeRatio", s2(volumeRatio(p)));
        q.put("minChangePriceFigure", p.minChangePriceFigure);
        // 今日交易时段：全天 00:00-23:59
        long start = today0() / 1000;
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("startTime", start);
        node.put("endTime", start + 1439 * 60);
        List<Object> nodes = new ArrayList<>();
        nodes.add(node);
        q.put("dateNodes", nodes);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("productId", p.productId);
        info.put("productName", p.productName);
        info.put("productClassId", p.productClassId);
        info.put("productClassName", p.productClassName);
        q.put("tradeProduct", info);
        return q;
    }

    /** 量比：今日每分钟成交量 / 前 5 日每分钟平均成交量 */
    private double volumeRatio(Product p) {
        long day0 = today0();
        int past = 0;
        for (Deal d : deals) {
            if (d.productId.equals(p.productId) && d.time >= day0 - 5 * 86400000L && d.time < day0) {
                past += d.quantity;
            }
        }
        if (past == 0) {
            return 0;
        }
        double minutes = Math.max(1, (System.currentTimeMillis() - day0) / 60000);
        return (p.volume / minutes) / (past / 5.0 / 1440);
    }

    /** 盘口 TradeLog：买卖各三档（同价合并），下标 0 为买一/卖一 */
    private Map<String, Object> book(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("buyQueues", levels(p, 0));
        m.put("sellQueues", levels(p, 1));
        return m;
    }

    private List<Object> levels(Product p, int side) {
        List<Object> l = new ArrayList<>();
        Map<String, Object> level = null;
        double price = -1;
        for (Entrust e : sorted(p, side)) {
            if (e.price != price) {
                if (l.size() == 3) {
                    break;
                }
                price = e.price;
                level = new LinkedHashMap<>();
                level.put("entrustNo", e.id);
                level.put("entrustUserId", e.userId);
                level.put("entrustCustId", e.custId);
                level.put("entrustUnitPrice", s2(e.price));
                level.put("entrustNum", "0");
                level.put("entrustProductCode", p.productId);
                level.put("entrustProductName", p.productName);
                level.put("entrustTimeStamp", String.valueOf(e.time / 1000));
                level.put("charges", "0.00");
                l.add(level);
            }
            int num = Integer.parseInt((String) level.get("entrustNum")) + e.left();
            level.put("entrustNum", String.valueOf(num));
            level.put("charges", s2(num * e.price * p.feeRate));
        }
        return l;
    }

    /** 某边未完成的委托，按价格优先、时间优先 */
    private List<Entrust> sorted(Product p, final int side) {
        List<Entrust> l = new ArrayList<>();
        for (Entrust e : entrusts) {
            if (e.productId.equals(p.productId) && e.side == side && e.open()) {
                l.add(e);
            }
        }
        Collections.sort(l, new Comparator<Entrust>() {
            @Override
            public int compare(Entrust a, Entrust b) {
                int c = side == 0 ? Double.compare(b.price, a.price) : Double.compare(a.price, b.price);
                return c != 0 ? c : Long.compare(a.seq, b.seq);
            }
        });
        return l;
    }

    private Entrust best(Product p, int side) {
        List<Entrust> l = sorted(p, side);
        return l.isEmpty() ? null : l.get(0);
    }

    private int levelNum(Product p, Entrust top) {
        int n = 0;
        for (Entrust e : sorted(p, top.side)) {
            if (e.price == top.price) {
                n += e.left();
            }
        }
        return n;
    }

    /**
     * 推送：ws/trade_product 全部订阅者收 TradeProObj JSON（详情页也由它取本商品行情）；
     * ws/trade_kline?id 有成交时收该分钟的分时 CSV 行；ws/trade_entrust?id 收盘口 TradeLog JSON
     */
    private void push(Product p, boolean dealt) {
        MarketSockets ws = sockets;
        if (ws == null) {
            return;
        }
        String quote = Server.GSON.toJson(quote(p));
        ws.send("trade_product", null, quote);
        if (dealt) {
            ws.send("trade_kline", p.productId, p.minutes.get(p.minutes.size() - 1));
        }
        ws.send("trade_entrust", p.productId, Server.GSON.toJson(book(p)));
    }

    // ---------------- 小工具 ----------------

    private Entrust newEntrust(Product p, int side, double price, int num, String custId, String userId) {
        Entrust e = new Entrust();
        e.seq = ++seq;
        e.id = String.valueOf(e.seq);
        e.custId = custId;
        e.userId = userId;
        e.productId = p.productId;
        e.productName = p.productName;
        e.side = side;
        e.price = price;
        e.num = num;
        e.time = System.currentTimeMillis();
        return e;
    }

    private Deal newDeal(Product p, double price, int q, long time) {
        Deal d = new Deal();
        d.orderId = "D" + (++seq);
        d.productId = p.productId;
        d.productName = p.productName;
        d.price = price;
        d.quantity = q;
        d.time = time;
        return d;
    }

    private List<Deal> todayDeals(String custId, String productId) {
        long day0 = today0();
        List<Deal> l = new ArrayList<>();
        for (Deal d : deals) {
            if (d.time >= day0 && (custId.equals(d.buyerId) || custId.equals(d.sellerId))
                    && (productId == null || productId.equals(d.productId))) {
                l.add(d);
            }
        }
        return l;
    }

    /** 可选的商品过滤参数 */
    private static String productFilter(Call c) {
        String id = c.param("entrustProductCode");
        if (id.isEmpty()) {
            id = c.param("productId");
        }
        return id.isEmpty() ? null : id;
    }

    private Map<String, Position> positions(String custId) {
        Map<String, Position> m = positions.get(custId);
        if (m == null) {
            m = new LinkedHashMap<>();
            positions.put(custId, m);
        }
        return m;
    }

    private Position position(String custId, String productId) {
        Map<String, Position> m = positions(custId);
        Position pos = m.get(productId);
        if (pos == null) {
            pos = new Position();
            m.put(productId, pos);
        }
        return pos;
    }

    /** 会员：按 custId 或手机号（userName） */
    private Member member(String key) {
        Member m = server.store.findMember(key);
        return m != null ? m : server.store.findByUser(key);
    }

    /** 交易方 {custId, 名称}：做市账户或会员，都不是时 null */
    private String[] party(String key) {
        for (Maker mk : makers) {
            if (mk.custId.equals(key)) {
                return new String[]{mk.custId, mk.custName};
            }
        }
        Member m = member(key);
        return m == null ? null : new String[]{m.custId, m.custName};
    }

    private static long today0() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String s2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void row(StringBuilder sb, String k, Object v) {
        sb.append("<tr><td>").append(k).append("</td><td>").append(esc(String.valueOf(v))).append("</td></tr>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
