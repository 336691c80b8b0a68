/*
 * Shows the minute-by-minute price chart of one trading product, together with its latest price,
 * daily limits and a three-level buy and sell queue, and keeps them live. When the view is created
 * it reads the product from the host activity's intent. It then fixes the y-axis ranges from the
 * closing price and the day's high and low, builds x-axis labels from the product's trading
 * sessions, fetches the minute data over HTTP and, if logged in, fetches the order queue. After
 * each fetch it opens a websocket; pushed messages arrive as broadcasts that the registered
 * receiver routes to a chart, header or queue update. Every chart rebuild goes through
 * setChartDataFormat, which refills four shared lists from mMLineData and hands them to
 * addDataToChart.
 */
package com.ellaren.qyhq.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.app.MyApplication;
import com.ellaren.qyhq.bean.LinesMParam;
import com.ellaren.qyhq.bean.TradeLog;
import com.ellaren.qyhq.bean.TradeLogListParam;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.TradeLineDetailActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.ToastUtil;
import com.ellaren.qyhq.util.chart.ChartDataParse;
import com.ellaren.qyhq.util.chart.LinesDataParam;
import com.ellaren.qyhq.util.chart.MyLineChartListener;
import com.ellaren.qyhq.util.chart.TextViewFormater;
import com.ellaren.qyhq.util.chart.VolFormatter;
import com.ellaren.qyhq.util.chart.my.MyCombinedChart;
import com.ellaren.qyhq.util.chart.my.MyXAxis;
import com.ellaren.qyhq.util.chart.socket.MyTradeChartSocket;
import com.ellaren.qyhq.util.chart.socket.MyTradeLogSocket;
import com.ellaren.qyhq.view.MyTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易行情详情页之分时图fragment
 */

public class TradeLineDetailMChartFragment extends FragmentSupport {

    /**
     * Header text views and the twelve queue cells below are bound by ViewUtils.inject in
     * onCreateView, so they are null before that call.
     */
    @ViewInject(R.id.ftclm_new_price)
    private MyTextView mNewPrice;
    @ViewInject(R.id.ftclm_range)
    private MyTextView mRange;
    /**
     * mChart1 holds the deal-price and average-price lines; mChart2 holds the volume bars. Both
     * share x labels, viewport offsets and listener wiring.
     */
    @ViewInject(R.id.ftclm_mcombind_chart1)
    private MyCombinedChart mChart1;
    @ViewInject(R.id.ftclm_mcombind_chart2)
    private MyCombinedChart mChart2;
    @ViewInject(R.id.ftclm_limit_up)
    private MyTextView mLimitUp;
    @ViewInject(R.id.ftclm_limit_down)
    private MyTextView mLimitDown;
    @ViewInject(R.id.ftclm_sell_price1)
    private MyTextView mSellPrice1;
    @ViewInject(R.id.ftclm_sell_num1)
    private MyTextView mSellNum1;
    @ViewInject(R.id.ftclm_sell_price2)
    private MyTextView mSellPrice2;
    @ViewInject(R.id.ftclm_sell_num2)
    private MyTextView mSellNum2;
    @ViewInject(R.id.ftclm_sell_price3)
    private MyTextView mSellPrice3;
    @ViewInject(R.id.ftclm_sell_num3)
    private MyTextView mSellNum3;
    @ViewInject(R.id.ftclm_buy_price1)
    private MyTextView mBuyPrice1;
    @ViewInject(R.id.ftclm_buy_num1)
    private MyTextView mBuyNum1;
    @ViewInject(R.id.ftclm_buy_price2)
    private MyTextView mBuyPrice2;
    @ViewInject(R.id.ftclm_buy_num2)
    private MyTextView mBuyNum2;
    @ViewInject(R.id.ftclm_buy_price3)
    private MyTextView mBuyPrice3;
    @ViewInject(R.id.ftclm_buy_num3)
    private MyTextView mBuyNum3;
    /**
     * Read once in onCreate and used as the key for both HTTP requests and both socket paths.
     */
    private String productId;

    /**
     * Replaced whole when a detail broadcast arrives, so later reads of its closing price see the
     * pushed value, while yesAvg keeps the value read in initYMaxMin.
     */
    private TradeProObj tradeProObj;
    /**
     * The four lists below are parallel, with one slot per session minute; setChartDataFormat
     * clears and refills them together and passes them straight into the chart data sets.
     */
    private ArrayList<String> xVals = new ArrayList<>();

    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> dealEntries = new ArrayList<>();
    private ArrayList<Entry> avgEntries = new ArrayList<>();

    /**
     * Left-axis bounds are in price units and right-axis bounds are in percent of yesAvg; the
     * ±99.99 defaults stay in effect while no high, low or pushed price differs from the close.
     */
    private float y1Max;
    private float y1Min;
    private float y2Max = 99.99f;
    private float y2Min = -99.99f;

    //Y1  最大波动幅度  距离昨结算的波动值
    private float MaxPrice;
    // 昨结算价
    private float yesAvg;

    /**
     * Holds one entry per minute in time order; HandleData replaces the last entry when a push
     * falls in the same HH:mm minute.
     */
    private List<LinesMParam> mMLineData = new ArrayList<>();
    /**
     * Total trading minutes across all sessions, computed by initXLabels; it fixes the number of x
     * slots, so it must be set before setChartDataFormat runs.
     */
    private int Minutecount = 0;


    /**
     * Guards setUserVisibleHint, which a pager can call before the view and charts exist.
     */
    private boolean isViewCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the product from the host activity's intent under the key productobj; the next
        // line dereferences it with no null check, so the activity must supply it.
        tradeProObj = (TradeProObj) getActivity().getIntent().getSerializableExtra("productobj");
        productId = tradeProObj.getTradeProduct().getProductId();

    }

    /**
     * Wraps the product in the arguments bundle under the same productobj key.
     */
    public static Fragment getInstance(TradeProObj obj) {
        Fragment fragment = new TradeLineDetailMChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productobj", obj);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_line_chart_m, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreate = true;
        registerBroadcast();

        // The detail-row views belong to the activity, and the cast requires a
        // TradeLineDetailActivity host; they must be fetched before initChart, which hands
        // mLChartMMore to the chart listeners.
        mLChartMMore = ((TradeLineDetailActivity) getActivity()).mLChartMMore;
        mLChartMDeal = ((TradeLineDetailActivity) getActivity()).mLChartMDeal;
        mLChartMUp = ((TradeLineDetailActivity) getActivity()).mLChartMUp;
        mLChartMAvg = ((TradeLineDetailActivity) getActivity()).mLChartMAvg;
        mLChartMDealAmount = ((TradeLineDetailActivity) getActivity()).mLChartMDealAmount;
        mLChartMTime = ((TradeLineDetailActivity) getActivity()).mLChartMTime;
        // initChart sets Minutecount and the axis ranges, which the data fetched by getMLineData
        // depends on for slot count and axis limits.
        initChart();
        setBaseData();
        getMLineData();
        // The queue is fetched only when logged in; otherwise the TRADE_LOGIN_SUCCESS broadcast
        // triggers the fetch later.
        if (Constant.loginState)
            getTradeLogData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the minute data again each time the page becomes visible, but only once the view
        // exists.
        if (isVisibleToUser && isViewCreate) {
            getMLineData();
        }
    }

    /**
     * Styles both charts, then pins mChart1's left axis to the price range and its right axis to
     * the percent range. mChart2 shows volume only on a left axis that starts at zero. Each chart
     * gets a gesture listener and a selection listener that receive the other chart as partner,
     * the detail row, and either morelistener or setDataListener.
     */
    private void initChart() {
        initYMaxMin();
        initXLabels();
        setChartStyle(mChart1);
        mChart1.getXAxis().setDrawLabels(true);
        mChart1.getAxisLeft().setAxisMaxValue(y1Max);
        mChart1.getAxisLeft().setAxisMinValue(y1Min);
        mChart1.getAxisRight().setAxisMaxValue(y2Max);
        mChart1.getAxisRight().setAxisMinValue(y2Min);
        // Forcing three evenly spaced labels puts them at min, middle and max, which is why
        // initYMaxMin rounds the half-range to three whole hundredth-steps.
        mChart1.getAxisLeft().setLabelCount(3, true);
        mChart1.getAxisRight().setLabelCount(3, true);
        mChart1.getAxisLeft().setValueFormatter(new VolFormatter(2));
        mChart1.getAxisRight().setValueFormatter(new VolFormatter(2, VolFormatter.PERCENT));
        mChart1.getXAxis().setTypeface(MyApplication.getInstace().getTypeface());
        mChart1.getAxisLeft().setTypeface(MyApplication.getInstace().getTypeface());
        mChart1.getAxisRight().setTypeface(MyApplication.getInstace().getTypeface());
        mChart1.setDescriptionTypeface(MyApplication.getInstace().getTypeface());
        setChartStyle(mChart2);
        mChart2.getAxisLeft().setStartAtZero(true);
        mChart2.getAxisRight().setStartAtZero(true);
        mChart2.getAxisLeft().setLabelCount(3, true);
        mChart2.getAxisRight().setDrawLabels(false);
        mChart2.getAxisLeft().setDrawGridLines(true);
        mChart2.getAxisRight().setDrawGridLines(false);
        mChart2.setDescriptionTypeface(MyApplication.getInstace().getTypeface());
        mChart2.getXAxis().setTypeface(MyApplication.getInstace().getTypeface());
        mChart2.getAxisLeft().setTypeface(MyApplication.getInstace().getTypeface());
        mChart2.getAxisRight().setTypeface(MyApplication.getInstace().getTypeface());

        mChart1.setOnChartGestureListener(new MyLineChartListener(mChart1, new Chart[]{mChart2}, mLChartMMore, morelistener));
        mChart2.setOnChartGestureListener(new MyLineChartListener(mChart2, new Chart[]{mChart1}, mLChartMMore, morelistener));
        mChart1.setOnChartValueSelectedListener(new MyLineChartListener(mChart1, new Chart[]{mChart2}, mLChartMMore, setDataListener));
        mChart2.setOnChartValueSelectedListener(new MyLineChartListener(mChart2, new Chart[]{mChart1}, mLChartMMore, setDataListener));
    }


    /**
     * y1轴的固定最大最小
     */
    private void initYMaxMin() {
        //y1以客户端传输数据为依据
        yesAvg = Float.parseFloat(tradeProObj.getClosingPrice());
        //获取最大差值
        float hPrice;
        float lPrice;
        // A null or zero high counts as no deviation, so a day without trades leaves hPrice at
        // zero rather than the full closing price.
        if (tradeProObj.getHighPrice() != null && Float.parseFloat(tradeProObj.getHighPrice()) != 0f) {
            hPrice = Math.abs(yesAvg - Float.parseFloat(tradeProObj.getHighPrice()));
        } else {
            hPrice = 0f;
        }
        if (tradeProObj.getLowPrice() != null && Float.parseFloat(tradeProObj.getLowPrice()) != 0f) {
            lPrice = Math.abs(yesAvg - Float.parseFloat(tradeProObj.getLowPrice()));
        } else {
            lPrice = 0f;
        }
        // MaxPrice is the larger distance of the high or the low from yesAvg, which makes both
        // axes symmetric around the close. Example: yesAvg 10, high 10.5 and low 9.8 give
        // distances of 0.5 and 0.2, so MaxPrice is 0.5.
        MaxPrice = Math.max(hPrice, lPrice);
        if (MaxPrice != 0f) {
            // The percent bound is MaxPrice over yesAvg, rounded up to a multiple of three
            // hundredths of a percent. With 0.5 and 10: 0.5/10/3*10000 = 166.67, ceiling 167, then
            // /100*3 = 5.01, so the right axis spans -5.01 to 5.01.
            y2Max = (float) (Math.ceil(MaxPrice / yesAvg / 3f * 10000f) / 100.0 * 3.0);
            y2Min = -y2Max;
            y1Max = yesAvg + MaxPrice;
            y1Min = yesAvg - MaxPrice;
        } else {
            // With no high or low, the left axis spans zero to twice the close, and the right axis
            // keeps its ±99.99 default.
            y1Max = yesAvg * 2;
            y1Min = 0f;
        }

        //y1轴3格的时候保持每格的金额相同
        float f = (float) (Math.ceil((y1Max - yesAvg) / 3f * 100f) / 100.0 * 3.0);
        // Rounds the half-range up to three whole cent-steps so the three labels fall on even
        // values. With yesAvg 10 and y1Max 10.5: 0.5/3*100 = 16.67, ceiling 17, so f = 0.51 and
        // the axis spans 9.49 to 10.51. In the zero-range case with yesAvg 10, f becomes 10.02, so
        // y1Min ends slightly below zero.
        y1Max = yesAvg + f;
        y1Min = yesAvg - f;

    }

    /**
     * 获取x轴标签
     */
    private void initXLabels() {
        // Maps x index to label text: the start of the first session, each session boundary as
        // previous end/next start, and the end of the last session.
        SparseArray<String> labels = new SparseArray<>();
        Minutecount = 0;
        // Example with sessions 09:00-11:30 and 13:30-15:00: index 0 gets 09:00 and Minutecount
        // becomes 150; index 150 gets 11:30/13:30 and Minutecount becomes 240; index 240 gets
        // 15:00.
        for (int i = 0; i < tradeProObj.getDateNodes().size(); i++) {
            if (i == 0)
                labels.put(i, MathExtend.stampToDate(tradeProObj.getDateNodes().get(i).getStartTime() + "000", "HH:mm"));
            else {
                // Node times are in seconds; appending "000" as text turns them into milliseconds
                // for stampToDate.
                String endTime = MathExtend.stampToDate(tradeProObj.getDateNodes().get(i - 1).getEndTime() + "000", "HH:mm");
                String starTime = MathExtend.stampToDate(tradeProObj.getDateNodes().get(i).getStartTime() + "000", "HH:mm");
                labels.put(Minutecount, endTime + "/" + starTime);
            }
            // Adds each session's length in minutes, taken as its seconds difference divided by
            // 60; the cast to int drops any fraction.
            Minutecount = (int) (Minutecount + (tradeProObj.getDateNodes().get(i).getEndTime() - tradeProObj.getDateNodes().get(i).getStartTime()) / 60);
            if (i == tradeProObj.getDateNodes().size() - 1) {
                labels.put(Minutecount, MathExtend.stampToDate(tradeProObj.getDateNodes().get(i).getEndTime() + "000", "HH:mm"));
            }
        }
        Log.e("xlable", labels.toString() + "===timecount:" + Minutecount);
        ((MyXAxis) mChart1.getXAxis()).setXLabels(labels);
        ((MyXAxis) mChart2.getXAxis()).setXLabels(labels);
    }

    /**
     * Gives both charts the same look: no legend, no pinch zoom but dragging allowed, a red
     * border, a dashed red grid, and white 8-point axis labels drawn inside the plot. X labels are
     * switched off here, and initChart turns them back on for mChart1 only.
     */
    private void setChartStyle(MyCombinedChart chart) {
        chart.setNoDataText("");
        chart.setDescription("");
        chart.setDrawBorders(true);
        chart.setBorderWidth(1f);
        chart.setBorderColor(Color.RED);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.2f);

        // The cast requires the chart to supply a MyXAxis, which initXLabels also relies on to set
        // its sparse labels.
        MyXAxis xAxis = (MyXAxis) chart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.RED);
        xAxis.enableGridDashedLine(3f, 3f, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setTextColor(Color.WHITE);
        yAxisLeft.setTextSize(8f);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setStartAtZero(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setGridColor(Color.RED);
        yAxisLeft.enableGridDashedLine(3f, 3f, 0);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setDrawLabels(true);
        yAxisRight.setTextColor(Color.WHITE);
        yAxisRight.setTextSize(8f);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setStartAtZero(false);
        yAxisRight.setDrawGridLines(true);
        yAxisRight.setGridColor(Color.RED);
        yAxisRight.enableGridDashedLine(3f, 3f, 0);
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    }

    /**
     * Puts the deal and average lines into mChart1 and the volume bars into mChart2, all built on
     * the same xVals so that slot indices line up across charts. It then aligns the offsets and
     * schedules the redraw through handler.
     */
    private void addDataToChart() {
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        LineDataSet dealDataSet = creatLineDataSet(dealEntries, "deal", Color.WHITE, YAxis.AxisDependency.LEFT);
        dataSets.add(dealDataSet);
        LineDataSet avgDataSet = creatLineDataSet(avgEntries, "avg",  Color.YELLOW, YAxis.AxisDependency.LEFT);
        dataSets.add(avgDataSet);
        LineData lineData = new LineData(xVals, dataSets);
        CombinedData mChart1Data = new CombinedData(xVals);
        mChart1Data.setData(lineData);
        mChart1.setData(mChart1Data);


        BarData barData = new BarData(xVals, createBarDataSet(barEntries));
        CombinedData mChart2Data = new CombinedData(xVals);
        mChart2Data.setData(barData);
        mChart2.setData(mChart2Data);
        setOffset();
        // This method does not redraw directly: the redraw happens when handler processes message
        // 0, 300 ms later.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * 创建折线DataSet
     */
    private LineDataSet creatLineDataSet(List<Entry> yVals, String tag, int color, YAxis.AxisDependency axisDependency) {
        LineDataSet lineDataSet = new LineDataSet(yVals, tag);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setLineWidth(0.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setAxisDependency(axisDependency);
        // Only the deal line keeps highlighting enabled, drawn in white; the average line never
        // highlights.
        if (tag.equals("deal")) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(Color.WHITE);
        }
        return lineDataSet;
    }

    /**
     * 创建柱形DataSet
     */
    private BarDataSet createBarDataSet(List<BarEntry> yVals) {
        // Bars take half of each slot's width and use mChart2's left axis, which starts at zero.
        BarDataSet barDataSet = new BarDataSet(yVals, "成交量");
        barDataSet.setBarSpacePercent(50);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(200);
        barDataSet.setHighLightColor(Color.WHITE);
        barDataSet.setDrawValues(false);
        barDataSet.setColor(Color.parseColor("#f5ba4a"));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return barDataSet;
    }

    /**
     * 设置产品基础数据
     */
    private void setBaseData() {
        // The range is parsed to a float only to choose the sign: a positive value gets an
        // explicit plus, and a negative one keeps the minus produced by rounding.
        float range = Float.parseFloat(tradeProObj.getRangePercentage());

        mRange.setText("涨幅：" + (range > 0?"+" + MathExtend.round(range + "", 2):MathExtend.round(range + "", 2)) + "%");
        mNewPrice.setText("最新：" + MathExtend.round(tradeProObj.getNnewListing(), 2));
        mLimitDown.setText("跌停：" + MathExtend.round(tradeProObj.getLowerLimit(), 2));
        mLimitUp.setText("涨停：" + MathExtend.round(tradeProObj.getUpperLimit(), 2));

        // Colours are applied after the text is set, comparing the range with zero and the latest
        // price with the closing price.
        TextViewFormater.forColorWithZero(mRange, tradeProObj.getRange(), "涨幅");
        TextViewFormater.forColorWithClosing(mNewPrice, tradeProObj.getNnewListing(), tradeProObj.getClosingPrice(), "最新");
    }

    /**
     * 获取分时图数据点
     */
    private void getMLineData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("productId", productId);

        // Shows a progress dialog during the request. On success the raw points are parsed against
        // the closing price into mMLineData, then the chart is rebuilt and the chart socket is
        // opened.
        OkHttpUtils.postAsyn(Constant.AppTradeMLine, param, new HttpCallback<LinesDataParam>(getActivity(),getProgressDialog()) {
            @Override
            public void onSuccess(LinesDataParam response) {
                super.onSuccess(response);
                switch (response.getStatusCode()) {
                    case Constant.SUCCESS:
                        mMLineData = ChartDataParse.parserMLine(response.getObj(), tradeProObj.getClosingPrice());
                        setChartDataFormat();
                        initSocketClient();
                        break;
                    // Status 983 skips parsing but still rebuilds the chart from whatever
                    // mMLineData already holds and opens the socket before showing the server
                    // message; any other status only shows the message, so no socket is opened.
                    case 983:
                        setChartDataFormat();
                        initSocketClient();
                        ToastUtil.showToast(getContext(), response.getMessage());
                        break;
                    default:
                        ToastUtil.showToast(getContext(), response.getMessage());
                }
            }
        });
    }

    /**
     * Always produces exactly Minutecount slots. Minutes with data get their time, average, deal
     * and volume; later minutes get an empty label and NaN values, so the x axis spans the whole
     * day while the lines stop at the latest point. Example: with 240 minutes and 35 points, slots
     * 35 to 239 hold NaN. Points beyond Minutecount are dropped.
     */
    private void setChartDataFormat(){
        xVals.clear();
        avgEntries.clear();
        dealEntries.clear();
        barEntries.clear();

        for (int i = 0; i < Minutecount; i++) {
            if (i >= mMLineData.size()) {
                xVals.add("");
                avgEntries.add(new Entry(Float.NaN, i));
                dealEntries.add(new Entry(Float.NaN, i));
                barEntries.add(new BarEntry(Float.NaN, i));
            } else {
                xVals.add("" + mMLineData.get(i).getTime());
                avgEntries.add(new Entry(mMLineData.get(i).getAvgPrice(), i));
                dealEntries.add(new Entry(mMLineData.get(i).getDeal(), i));
                barEntries.add(new BarEntry(mMLineData.get(i).getDealAmount(), i));
            }
        }

        addDataToChart();
    }

    /**
     * Fills the activity's detail row for minute k; k must be a valid index into mMLineData, which
     * can hold fewer entries than the NaN-padded chart slots.
     */
    private void setInforData(int k) {
        mLChartMTime.setText(mMLineData.get(k).getTime() + "");//时间
        mLChartMDealAmount.setText("成交量" + MathExtend.round(mMLineData.get(k).getDealAmount() + "", 0));//成交量
        mLChartMDeal.setText("成交" + MathExtend.round(mMLineData.get(k).getDeal() + "", 2));//当前
        // A positive change gets a leading plus; a negative one keeps the minus produced by
        // rounding.
        mLChartMUp.setText("涨跌" + (mMLineData.get(k).getRose() > 0 ? "+" + MathExtend.round(mMLineData.get(k).getRose() + "", 2) : MathExtend.round(mMLineData.get(k).getRose() + "", 2)));//涨跌
        mLChartMAvg.setText("平均" + MathExtend.round(mMLineData.get(k).getAvgPrice() + "", 2));//均价
    }

    /**
     * Views owned by the activity and assigned in onViewCreated; they are null before then.
     */
    private LinearLayout mLChartMMore;
    private MyTextView mLChartMTime;
    private MyTextView mLChartMDealAmount;
    private MyTextView mLChartMDeal;
    private MyTextView mLChartMUp;
    private MyTextView mLChartMAvg;

    /**
     * Called by the selection listeners with the chosen slot index, and forwards it to
     * setInforData to refresh the detail row.
     */
    private MyLineChartListener.OnSetChartMoreListerner setDataListener = new MyLineChartListener.OnSetChartMoreListerner() {
        @Override
        public void setChartMoreInfo(int k) {
            setInforData(k);
        }
    };
    //切换横屏监听
    private MyLineChartListener.OnOtherChartListerner morelistener = new MyLineChartListener.OnOtherChartListerner() {
        @Override
        public void setChartHorizontal() {
            // Broadcasts a request to switch the chart to landscape only while the activity is in
            // portrait; in landscape it does nothing.
            if (((TradeLineDetailActivity) getActivity()).orientation == Configuration.ORIENTATION_PORTRAIT) {
                Intent in = new Intent();
                in.setAction(Constant.TRADE_CHART_HORIZONTAL_SREEN);
                getContext().sendBroadcast(in);
            }
        }

        @Override
        public void setDragListerner(boolean isleft) {
        }
    };

    /**
     * 获取交易列表详情
     */
    private void getTradeLogData() {
        // Queries by product code; whatever the response status, the queue socket is opened
        // afterwards.
        HashMap<String, String> param = new HashMap<>();
        param.put("entrustProductCode", productId);
        OkHttpUtils.postAsyn(Constant.AppTradeLogList, param, new HttpCallback<TradeLogListParam>(getActivity()) {

            @Override
            public void onSuccess(TradeLogListParam response) {
                super.onSuccess(response);
                switch (response.getStatusCode()) {
                    case Constant.SUCCESS:
                        setTradeLogData(response.getObj());
                        break;
                    default:
                }
                // Runs for every status, so when the fetch fails, live pushes are left to fill the
                // queue.
                initTradeLogSocketClient();
            }
        });
    }

    /**
     * Resets all twelve cells to dashes first, so levels missing from a shorter or null queue show
     * dashes instead of stale values. At most three levels per side are shown, and any further
     * entries are ignored.
     */
    private void setTradeLogData(TradeLog tradeLog) {
        mSellPrice1.setText("--");
        mSellNum1.setText("--");
        mSellPrice2.setText("--");
        mSellNum2.setText("--");
        mSellPrice3.setText("--");
        mSellNum3.setText("--");
        mBuyPrice1.setText("--");
        mBuyNum1.setText("--");
        mBuyPrice2.setText("--");
        mBuyNum2.setText("--");
        mBuyPrice3.setText("--");
        mBuyNum3.setText("--");
        if (tradeLog.getSellQueues() != null) {
            int k = tradeLog.getSellQueues().size();
            if (k > 0) {
                mSellNum1.setText(tradeLog.getSellQueues().get(0).getEntrustNum());
                mSellPrice1.setText(MathExtend.round(tradeLog.getSellQueues().get(0).getEntrustUnitPrice(), 2));
            }
            if (k > 1) {
                mSellNum2.setText(tradeLog.getSellQueues().get(1).getEntrustNum());
                mSellPrice2.setText(MathExtend.round(tradeLog.getSellQueues().get(1).getEntrustUnitPrice(), 2));
            }
            if (k > 2) {
                mSellNum3.setText(tradeLog.getSellQueues().get(2).getEntrustNum());
                mSellPrice3.setText(MathExtend.round(tradeLog.getSellQueues().get(2).getEntrustUnitPrice(), 2));
            }
        }
        if (tradeLog.getBuyQueues() != null) {
            int k = tradeLog.getBuyQueues().size();
            if (k > 0) {
                mBuyNum1.setText(tradeLog.getBuyQueues().get(0).getEntrustNum());
                mBuyPrice1.setText(MathExtend.round(tradeLog.getBuyQueues().get(0).getEntrustUnitPrice(), 2));
            }
            if (k > 1) {
                mBuyNum2.setText(tradeLog.getBuyQueues().get(1).getEntrustNum());
                mBuyPrice2.setText(MathExtend.round(tradeLog.getBuyQueues().get(1).getEntrustUnitPrice(), 2));
            }
            if (k > 2) {
                mBuyNum3.setText(tradeLog.getBuyQueues().get(2).getEntrustNum());
                mBuyPrice3.setText(MathExtend.round(tradeLog.getBuyQueues().get(2).getEntrustUnitPrice(), 2));
            }
        }
    }


    //根据mchart1左右轴竖置字体的长度来设置图表偏移量 保证两个图表的宽度一致(因为左右轴的配置会略有不同所以需要这样处理)
    private void setOffset() {
        // Reads the left and bottom offsets mChart1 computed for its labels and applies them, with
        // a fixed top of 1 and right of 2, to both charts, so the two plot areas share one left
        // edge and width.
        float chart1Left = mChart1.getViewPortHandler().offsetLeft();
        float chart1Bottom = mChart1.getViewPortHandler().offsetBottom();
        mChart1.setViewPortOffsets(chart1Left, 1F, 2F, chart1Bottom);
        mChart2.setViewPortOffsets(chart1Left, 1F, 2F, chart1Bottom);

    }

    /**
     * 创建图表的websocket
     */
    public void initSocketClient() {
        // The socket is stored in the activity's mWebChartClient field and is given type 2 before
        // it connects. A malformed URI is only printed, and then no socket is opened.
        String path = Constant.SOCKET_URL + Constant.AppSocktChart + productId;
        try {
            ((TradeLineDetailActivity) getActivity()).mWebChartClient = MyTradeChartSocket.getInstancs(getContext(), new URI(path));
            ((TradeLineDetailActivity) getActivity()).mWebChartClient.setType(2);
            ((TradeLineDetailActivity) getActivity()).mWebChartClient.toConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in this fragment so that onDestroy can close it.
     */
    private MyTradeLogSocket mTradeLogClient;
    public void initTradeLogSocketClient() {
        // Follows the same path-building and connect steps as the chart socket, but the client is
        // kept in this fragment instead of the activity.
        String path = Constant.SOCKET_URL + Constant.AppSocktLog + productId;
        try {
            mTradeLogClient = MyTradeLogSocket.getInstancs(getContext(), new URI(path));
            mTradeLogClient.toConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        //分时数据广播
        filter.addAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_M);
        //产品基本信息广播
        filter.addAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_DETAIL);
        //交易订单列表广播
        filter.addAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LOG);
        //登录成功广播
        filter.addAction(Constant.TRADE_LOGIN_SUCCESS);
        // Registered on the activity; onDestroy unregisters the same receiver from the activity.
        getActivity().registerReceiver(myReceiver, filter);
    }

    /**
     * Routes by action. Minute pushes go to HandleData; detail pushes replace tradeProObj and
     * refresh the header; queue pushes refill the queue cells; a login broadcast fetches the queue
     * again. Each payload is read from the string extra message, and the detail and queue payloads
     * are parsed as JSON with Gson.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_M)) {
                String m = intent.getStringExtra("message");
                HandleData(m);
            } else if (intent.getAction().equals(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_DETAIL)) {
                String s = intent.getStringExtra("message");
                // Replacing tradeProObj does not recompute yesAvg or the session labels; only the
                // header text and later updateLimit reads use the new object.
                tradeProObj = new Gson().fromJson(s, TradeProObj.class);
                setBaseData();
            } else if (intent.getAction().equals(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LOG)) {
                String s = intent.getStringExtra("message");
                TradeLog data = new Gson().fromJson(s, TradeLog.class);
                setTradeLogData(data);
            } else if (intent.getAction().equals(Constant.TRADE_LOGIN_SUCCESS)) {
                getTradeLogData();
            }
        }
    };


    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. It turns on
     * auto-scaling of min and max for both charts before notifying them of new data and redrawing
     * them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mChart1.setAutoScaleMinMaxEnabled(true);
            mChart2.setAutoScaleMinMaxEnabled(true);
            mChart1.notifyDataSetChanged();
            mChart2.notifyDataSetChanged();
            mChart1.invalidate();
            mChart2.invalidate();

        }
    };

    /**
     * 分时wss数据处理
     */
    private void HandleData(String m) {
        // A push is a comma-separated record. This code reads field 0 as a timestamp in seconds,
        // field 2 as the deal price, 5 as the average price, 6 as volume and 8 as goods amount.
        // Axis limits are updated before the point is stored.
        String[] result = m.split(",");
        updateLimit(result);
        String time = MathExtend.stampToDate(result[0] + "000", "HH:mm");
        Log.e("mmmm", "分时接收数据广播：" + time);
        // A push in the same HH:mm minute as the last stored point replaces that point instead of
        // adding a slot; for example, two pushes stamped 10:05 leave one 10:05 entry holding the
        // later values.
        if (mMLineData.size()>0 && time.equals(mMLineData.get(mMLineData.size() - 1).getTime())) {
            mMLineData.remove(mMLineData.size() - 1);
        }
        addObjToList(result);
        // Rebuilds all four lists and both charts' data from scratch on every push.
        setChartDataFormat();
    }

    private void addObjToList(String[] m) {
        LinesMParam temp = new LinesMParam();
        temp.setTime(MathExtend.stampToDate(m[0] + "000", "HH:mm"));
        temp.setDeal(Float.valueOf(m[2]));
        temp.setAvgPrice(Float.valueOf(m[5]));
        temp.setDealAmount(Float.valueOf(m[6]));
        temp.setGoodsAmount(Float.valueOf(m[8]));
        // The change is taken against yesAvg, the closing price captured when the axes were first
        // set.
        temp.setRose(Float.valueOf(m[2]) - yesAvg);
        mMLineData.add(temp);
    }


    /**
     * 根据最新成交价刷新坐标轴范围
     */
    private void updateLimit(String[] m) {
        // Compares the deal price in field 2 with the current tradeProObj closing price. The range
        // only ever widens: when the deviation exceeds MaxPrice, both axes are recomputed with the
        // same rounding as initYMaxMin; otherwise the old bounds are applied again. Example:
        // yesAvg 10, MaxPrice 0.5 and a deal of 10.8 give 0.8, so y2 becomes ±8.01 and y1 spans
        // 9.19 to 10.81.
        float newMax = Math.abs(Float.parseFloat(tradeProObj.getClosingPrice()) - Float.parseFloat(m[2]));
        if (newMax > MaxPrice) {
            MaxPrice = Math.max(MaxPrice, newMax);
            if (MaxPrice != 0f) {
                y2Max = (float) (Math.ceil(MaxPrice / yesAvg / 3f * 10000f) / 100.0 * 3.0);
                y2Min = -y2Max;
                y1Max = yesAvg + MaxPrice;
                y1Min = yesAvg - MaxPrice;
            } else {
                y1Max = yesAvg * 2;
                y1Min = 0f;
            }

            //y1轴3格的时候保持每格的金额相同
            float f = (float) (Math.ceil((y1Max - yesAvg) / 3f * 100f) / 100.0 * 3.0);
            y1Max = yesAvg + f;
            y1Min = yesAvg - f;

        }
        // Only mChart1's axes are pinned here; mChart2's volume axis is left to auto-scale.
        mChart1.getAxisLeft().setAxisMaxValue(y1Max);
        mChart1.getAxisLeft().setAxisMinValue(y1Min);
        mChart1.getAxisRight().setAxisMaxValue(y2Max);
        mChart1.getAxisRight().setAxisMinValue(y2Min);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that registerBroadcast added and closes the queue socket; the
        // chart socket held in the activity field is not closed here.
        getActivity().unregisterReceiver(myReceiver);
        if (mTradeLogClient != null)
            mTradeLogClient.closeConnect();
    }
}
