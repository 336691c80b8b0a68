/*
 * Shows one product's detail screen. The product arrives as a TradeProObj in the "productobj"
 * extra, and the time-share chart fragment is placed in tld_chart_frame. A product socket is
 * opened; its broadcasts are filtered by productId, stored, and re-broadcast for the chart. Below
 * the chart, a radio group picks positions, order details or deal totals, which getMoreData loads
 * over HTTP only while Constant.loginState is true. Buy, sell and the empty-list text go through
 * LoginActivity when logged out, and onActivityResult refreshes the list and may resume the trade.
 * Back first leaves landscape, then closes the product socket and returns result 101.
 */
package com.ellaren.qyhq.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.TradeLineDetailMoreAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.DealSumsParam;
import com.ellaren.qyhq.bean.PositionOrderParam;
import com.ellaren.qyhq.bean.TradeOrderParam;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.dialog.DialogPopupView;
import com.ellaren.qyhq.dialog.DialogWebView;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.fragment.TradeLineDetailMChartFragment;
import com.ellaren.qyhq.util.chart.socket.MyTradeChartSocket;
import com.ellaren.qyhq.util.chart.socket.MyTradeListSocket;
import com.ellaren.qyhq.view.MyTextView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易行情详情页：分时图、盘口、行情弹窗、商品详情、持仓/委托明细/成交汇总、买入卖出
 * 由行情列表以 productobj 打开(requestCode 100)，返回时 resultCode 101
 */
public class TradeLineDetailActivity extends ActivitySupport implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes let onActivityResult tell a login result apart from a return from the trade
     * page.
     */
    private static final int REQUEST_LOGIN = 1;   //登录
    private static final int REQUEST_TRADE = 2;   //买卖

    @ViewInject(R.id.tld_title_bar)
    private View mTitleBar;
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.tld_head)
    private LinearLayout mHead;
    @ViewInject(R.id.tld_product_code)
    private MyTextView mProductCode;
    @ViewInject(R.id.tld_quote_box)
    private CheckBox mQuoteBox;   //行情弹窗
    @ViewInject(R.id.tld_detail)
    private TextView mDetail;     //商品详情页
    @ViewInject(R.id.tld_intro)
    private TextView mIntro;      //商品简介弹窗

    //分时图选中点的信息栏，分时图fragment读取
    @ViewInject(R.id.tld_chart_more)
    public LinearLayout mLChartMMore;
    @ViewInject(R.id.tld_chart_time)
    public MyTextView mLChartMTime;
    @ViewInject(R.id.tld_chart_deal_amount)
    public MyTextView mLChartMDealAmount;
    @ViewInject(R.id.tld_chart_deal)
    public MyTextView mLChartMDeal;
    @ViewInject(R.id.tld_chart_up)
    public MyTextView mLChartMUp;
    @ViewInject(R.id.tld_chart_avg)
    public MyTextView mLChartMAvg;

    @ViewInject(R.id.tld_more_parent)
    private LinearLayout mMoreParent;
    @ViewInject(R.id.tld_more_rg)
    private RadioGroup mMoreGroup;
    @ViewInject(R.id.tld_more_list)
    private ListView mMoreList;
    @ViewInject(R.id.tld_more_empty)
    private TextView mMoreEmpty;
    @ViewInject(R.id.tld_bottom)
    private LinearLayout mBottom;
    @ViewInject(R.id.tld_buy)
    private TextView mBuy;
    @ViewInject(R.id.tld_sell)
    private TextView mSell;

    /**
     * Set in onCreate and onConfigurationChanged; setOrientationView and onBackPressed read it to
     * decide landscape behaviour.
     */
    public int orientation;                       //当前屏幕方向
    /**
     * Public so the chart fragment can assign it; onDestroy closes it if it was set.
     */
    public MyTradeChartSocket mWebChartClient;    //分时图socket，由分时图fragment创建
    private MyTradeListSocket mProductClient;     //商品行情socket，取本商品的最新行情

    private TradeProObj tradeProObj;
    private String productId;

    private ArrayList<Object> mMoreData = new ArrayList<>();
    private TradeLineDetailMoreAdapter mMoreAdapter;
    private int mMoreType = 1;   //1 = 持仓  2 = 委托明细  3 = 成交汇总
    /**
     * The empty-list login path sets this to false, so logging in from there refreshes the list
     * without opening the trade page.
     */
    private boolean toTradeAfterLogin = false;   //登录成功后继续打开买卖页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_line_detail);
        // Every @ViewInject field is null until this runs, so it must come before initView and
        // anything else that touches views.
        ViewUtils.inject(this);
        // The extra is required: without it tradeProObj is null and the next line throws
        // NullPointerException.
        tradeProObj = (TradeProObj) getIntent().getSerializableExtra("productobj");
        productId = tradeProObj.getTradeProduct().getProductId();
        // Reading the starting orientation here means a screen that opens in landscape hides the
        // bars at once.
        orientation = getResources().getConfiguration().orientation;
        initView();
        registerBroadcast();
        initProductSocket();
        // After recreation the FragmentManager restores the existing chart fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tld_chart_frame, TradeLineDetailMChartFragment.getInstance(tradeProObj))
                    .commit();
        }
        // Shows the login prompt when logged out; otherwise loads the default positions tab.
        getMoreData();
    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        mTopTitle.setText(tradeProObj.getTradeProduct().getProductName());
        mProductCode.setText("代码：" + productId);
        mQuoteBox.setOnClickListener(this);
        mDetail.setOnClickListener(this);
        mIntro.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mSell.setOnClickListener(this);
        mMoreEmpty.setOnClickListener(this);

        mMoreAdapter = new TradeLineDetailMoreAdapter(this, mMoreData);
        mMoreList.setAdapter(mMoreAdapter);
        mMoreGroup.setOnCheckedChangeListener(this);
        setOrientationView();
    }

    /**
     * 横屏时只显示图表
     */
    private void setOrientationView() {
        // Example: ORIENTATION_LANDSCAPE gives GONE, so only the chart area stays visible;
        // portrait and undefined both give VISIBLE.
        int visibility = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        mTitleBar.setVisibility(visibility);
        mMoreParent.setVisibility(visibility);
        mBottom.setVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeping the field in sync matters because onBackPressed uses it to decide whether back
        // only rotates.
        orientation = newConfig.orientation;
        setOrientationView();
    }

    /**
     * 打开商品行情socket（列表页进来时已关闭），本商品的行情转发给分时图fragment
     */
    private void initProductSocket() {
        try {
            // A malformed URI is only printed, leaving mProductClient null; onBackPressed checks
            // for that before closing.
            mProductClient = MyTradeListSocket.getInstancs(this, new URI(Constant.SOCKET_URL + Constant.AppSocktProduct));
            mProductClient.toConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.tld_quote_box:
                // The popup opens only when this click leaves the box checked; it gets the box and
                // mHead to anchor and size itself.
                if (mQuoteBox.isChecked()) {
                    new DialogPopupView().showPopuWindow(mQuoteBox, this, tradeProObj, mHead);
                }
                break;
            case R.id.tld_detail:
                Intent intent = new Intent(this, TradeLineWebActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                break;
            case R.id.tld_intro:
                new DialogWebView(this, productId).show();
                break;
            case R.id.tld_buy:
            // Buy and sell open the same trade page with the same extras; this page passes no
            // direction.
            case R.id.tld_sell:
                toTrade();
                break;
            case R.id.tld_more_empty:
                // When already logged in, tapping the empty text does nothing.
                if (!Constant.loginState) {
                    toTradeAfterLogin = false;
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                }
                break;
        }
    }

    /**
     * 打开买卖页，未登录先登录
     */
    private void toTrade() {
        // The pending flag makes onActivityResult reopen this method once login succeeds.
        if (!Constant.loginState) {
            toTradeAfterLogin = true;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        Intent intent = new Intent(this, TradeLineOprationActivity.class);
        intent.putExtra("productobj", tradeProObj);
        startActivityForResult(intent, REQUEST_TRADE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result equal to Constant.loginSuccess counts; a cancelled login leaves the flag
        // and the list unchanged.
        if (requestCode == REQUEST_LOGIN && resultCode == Constant.loginSuccess) {
            //通知分时图fragment取盘口
            Intent intent = new Intent();
            intent.setAction(Constant.TRADE_LOGIN_SUCCESS);
            sendBroadcast(intent);
            getMoreData();
            if (toTradeAfterLogin) {
                // Cleared before calling toTrade, so a later login from the empty text does not
                // reopen the trade page.
                toTradeAfterLogin = false;
                toTrade();
            }
        } else if (requestCode == REQUEST_TRADE) {
            //下单后持仓、委托可能变化
            getMoreData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tld_more_position:
                mMoreType = 1;
                break;
            case R.id.tld_more_entrust:
                mMoreType = 2;
                break;
            case R.id.tld_more_deal:
                mMoreType = 3;
                break;
        }
        // The adapter type is set before fetching, so rows already shown use the new tab's layout
        // until the response arrives.
        mMoreAdapter.setType(mMoreType);
        getMoreData();
    }

    /**
     * 获取本商品的持仓 / 委托明细 / 成交汇总（需登录）
     */
    private void getMoreData() {
        if (!Constant.loginState) {
            setMoreData(new ArrayList<Object>(), "登录后查看");
            return;
        }
        // The tab is captured at request time, and each callback returns early if the user has
        // switched tabs since. Example: tap positions, then order details; the late positions
        // response has type 1 while mMoreType is 2, so it is dropped.
        final int type = mMoreType;
        HashMap<String, String> param = new HashMap<>();
        // All three endpoints are filtered to this product by the same entrustProductCode
        // parameter.
        param.put("entrustProductCode", productId);
        if (type == 1) {
            OkHttpUtils.postAsyn(Constant.AppGetPositionSums, param, new HttpCallback<PositionOrderParam>(this) {
                @Override
                public void onSuccess(PositionOrderParam response) {
                    super.onSuccess(response);
                    if (type != mMoreType) return;
                    // A status other than Constant.SUCCESS, or a null list, shows the server
                    // message in the empty view instead of rows.
                    if (response.getStatusCode() == Constant.SUCCESS && response.obj != null) {
                        setMoreData(response.obj, "暂无持仓");
                    } else {
                        setMoreData(new ArrayList<Object>(), response.getMessage());
                    }
                }
            });
        } else if (type == 2) {
            OkHttpUtils.postAsyn(Constant.AppTradeOrderDetails, param, new HttpCallback<TradeOrderParam>(this) {
                @Override
                public void onSuccess(TradeOrderParam response) {
                    super.onSuccess(response);
                    if (type != mMoreType) return;
                    if (response.getStatusCode() == Constant.SUCCESS && response.getObj() != null) {
                        setMoreData(response.getObj(), "暂无委托");
                    } else {
                        setMoreData(new ArrayList<Object>(), response.getMessage());
                    }
                }
            });
        } else {
            OkHttpUtils.postAsyn(Constant.AppTradeOrderSums, param, new HttpCallback<DealSumsParam>(this) {
                @Override
                public void onSuccess(DealSumsParam response) {
                    super.onSuccess(response);
                    if (type != mMoreType) return;
                    if (response.getStatusCode() == Constant.SUCCESS && response.getObj() != null) {
                        setMoreData(response.getObj(), "暂无成交");
                    } else {
                        setMoreData(new ArrayList<Object>(), response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * emptyText is set on every call but shown only when mMoreData has no items.
     */
    private void setMoreData(List<?> list, String emptyText) {
        mMoreAdapter.setType(mMoreType);
        mMoreData.addAll(list);
        mMoreAdapter.notifyDataSetChanged();
        mMoreEmpty.setText(emptyText);
        mMoreEmpty.setVisibility(mMoreData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        //切换横屏
        filter.addAction(Constant.TRADE_CHART_HORIZONTAL_SREEN);
        //商品行情
        filter.addAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LIST);
        // Paired with unregisterReceiver in onDestroy; registering twice without unregistering
        // would deliver each broadcast twice.
        registerReceiver(myReceiver, filter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.TRADE_CHART_HORIZONTAL_SREEN.equals(intent.getAction())) {
                // The resulting orientation change hides the title, list and bottom bar, through
                // onConfigurationChanged or, if the activity is recreated, through onCreate.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LIST.equals(intent.getAction())) {
                String s = intent.getStringExtra("message");
                // Gson returns null for a null or empty message, which the check below rejects;
                // malformed JSON throws JsonSyntaxException from inside the receiver.
                TradeProObj data = new Gson().fromJson(s, TradeProObj.class);
                if (data == null || data.getTradeProduct() == null || !productId.equals(data.getTradeProduct().getProductId())) {
                    return;
                }
                // Later buy, sell and popup actions use the newest quote, because they read
                // tradeProObj.
                tradeProObj = data;
                //页面重建时分时图fragment从intent读取
                getIntent().putExtra("productobj", data);
                // The original JSON string is forwarded unchanged under the detail action, so
                // listeners parse the same text.
                Intent in = new Intent();
                in.setAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_DETAIL);
                in.putExtra("message", s);
                sendBroadcast(in);
            }
        }
    };

    @Override
    public void onBackPressed() {
        //横屏时先回到竖屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        //关掉本页打开的商品socket，行情列表收到101后自己重连
        if (mProductClient != null) {
            mProductClient.closeConnect();
        }
        // Setting the result before super.onBackPressed ensures the caller receives 101 when this
        // activity finishes.
        setResult(101);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        if (mWebChartClient != null) {
            mWebChartClient.closeConnect();
        }
    }
}
