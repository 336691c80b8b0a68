/*
 * Fills a home screen from four separate asynchronous POST requests: an ad carousel, a scrolling
 * news notice list, a rolling deal ticker, and a combined bar-and-line chart of volume and
 * turnover. onViewCreated injects the views, configures the widgets in initView, then fires all
 * four requests, whose callbacks may arrive in any order. Pull-to-refresh fires the same four
 * again and closes its indicator on a one-second timer, not when the replies arrive. The day,
 * month and year tabs change mChartType and refetch the chart, and a chart reply is dropped unless
 * its sort type still equals mChartType. Scrolling fades the top bar in over the banner's height.
 */
package com.ellaren.qyhq.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.nrecyclerview.NPullScrollView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.NetworkImageHolderView;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.bean.HomeAdvBean;
import com.ellaren.qyhq.bean.HomeAdvParam;
import com.ellaren.qyhq.bean.HomeChartBean;
import com.ellaren.qyhq.bean.HomeDealBean;
import com.ellaren.qyhq.bean.NewsListBean;
import com.ellaren.qyhq.bean.NewsListParam;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.NewsDetailActivity;
import com.ellaren.qyhq.ui.activity.WebViewActivity;
import com.ellaren.qyhq.util.StringUtils;
import com.ellaren.qyhq.view.MyMarkerView;
import com.ellaren.qyhq.view.UpView;
import com.ellaren.qyhq.view.pagerPaddingView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pmmq.homechart.charts.CombinedChart;
import com.pmmq.homechart.components.AxisBase;
import com.pmmq.homechart.components.XAxis;
import com.pmmq.homechart.components.YAxis;
import com.pmmq.homechart.data.BarData;
import com.pmmq.homechart.data.BarDataSet;
import com.pmmq.homechart.data.BarEntry;
import com.pmmq.homechart.data.CombinedData;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.data.LineData;
import com.pmmq.homechart.data.LineDataSet;
import com.pmmq.homechart.formatter.IAxisValueFormatter;
import com.pmmq.homechart.formatter.IValueFormatter;
import com.pmmq.homechart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainHomeFragment extends FragmentSupport implements View.OnClickListener, NPullScrollView.OnScrollChangeListener {

    @ViewInject(R.id.home_scroll)
    private NPullScrollView mScrollView;
    @ViewInject(R.id.h_convenientBanner)
    private ConvenientBanner mConvenientBanner;   //顶部轮播控件
    /**
     * Kept index-aligned with mBannerAdv, so banner page i opens mBannerAdv.get(i).
     */
    private List<String> mBannerPath = new ArrayList<>();   //广告图地址
    private List<String> mBannerAdv = new ArrayList<>();   //广告连接
    @ViewInject(R.id.h_notice_view)
    private UpView mNoticeView;   //行情公告vIew
    /**
     * Notice rows built by initNewsData. Only onRefresh clears this list, so every successful news
     * reply appends its rows before the whole list is handed to mNoticeView.
     */
    private List<View> views = new ArrayList<>();
    @ViewInject(R.id.h_deal_num_view)
    private pagerPaddingView mDealNumView;   //滚动交易

    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.home_top_view)
    private RelativeLayout mTopView;
    @ViewInject(R.id.h_all_order_day)
    private TextView mOrderDay;
    @ViewInject(R.id.h_all_order_month)
    private TextView mOrderMonth;
    @ViewInject(R.id.h_all_order_year)
    private TextView mOrderYear;
    @ViewInject(R.id.h_chart)
    private CombinedChart mChart;
    private MyMarkerView mv;
    /**
     * Chart series filled by initChartData: x-axis labels, bar values (volume) and line values
     * (turnover), held as strings and parsed to floats in initChart. The chart is drawn only when
     * all three have the same non-zero length.
     */
    private List<String> mMonths = new ArrayList<>();
    private List<String> mOrderNum = new ArrayList<>();
    private List<String> mAllMoney = new ArrayList<>();
    /**
     * Sent as sortType, and compared in the chart callback to discard replies for a period that is
     * no longer selected.
     */
    private String mChartType = "1";   //(1:日，2：月，3：年)

    public static Fragment getInstance() {
        return new MainHomeFragment();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_main_home, container, false );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Injection must run before initView, which dereferences the injected views.
        ViewUtils.inject( this, view );
        initView();
        initNewsData();
        initDealData();
        initConvenientBanner();
        initChartData(mChartType);
    }

    private void initView() {
        // The top bar starts fully transparent, matching the scrollY <= 0 case in onScrollChange.
        mTopView.getBackground().setAlpha( 0 );
        mTopTitle.setTextColor( Color.argb( 0, 255, 255, 255 ) );
        mDealNumView.setPageMargin( -10 );
        // The day tab starts selected to match the initial mChartType of "1".
        mOrderDay.setOnClickListener(this);
        mOrderDay.setSelected(true);
        mOrderMonth.setOnClickListener(this);
        mOrderMonth.setSelected(false);
        mOrderYear.setOnClickListener(this);
        mOrderYear.setSelected(false);
        mChart.getDescription().setEnabled( false );
        mChart.setPinchZoom( false );
        mChart.setTouchEnabled( true );
        mChart.setDragEnabled( true );
        mChart.setScaleEnabled( false );
        mChart.setDrawBarShadow( false );
        mChart.setDrawGridBackground( false );
        // draw bars behind lines
        mChart.setDrawOrder( new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        } );
        mv = new MyMarkerView( getActivity(), R.layout.custom_marker_view );
        mv.setChartView( mChart );
        mChart.setMarker( mv ); // Set the marker to the chart
        // Only pull-to-refresh is used; this scroll view does no paging.
        mScrollView.setLoadingMoreEnabled( false );
        mScrollView.setPullRefreshEnabled( true );
        mScrollView.setScrollViewListener( this );
        mScrollView.getDefaultRefreshHeaderView().setRefreshTimeVisible( true );
        mScrollView.setLoadingListener( new LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows first lets the reloaded news replace the old rows instead of
                // being appended after them.
                views.clear();
                initNewsData();
                initDealData();
                initConvenientBanner();
                initChartData(mChartType);
                // The refresh indicator is closed after 1000 ms whether or not the four requests
                // have finished.
                new Handler().postDelayed( new Runnable() {
                    public void run() {
                        mScrollView.refreshComplete();
                    }
                }, 1000 );
            }

            @Override
            public void onLoadMore() {

            }
        } );
    }

    /**
     * Requests ads for code "app_index". Only a success status with a non-empty list rebuilds both
     * lists and resets the pages; an empty or failed reply leaves the current banner as it is.
     */
    private void initConvenientBanner() {
        Map<String, String> map = new HashMap<>();
        map.put( "adCode", "app_index" );
        OkHttpUtils.postAsyn( Constant.AppAdvByadCode, map, new HttpCallback<HomeAdvBean>( getActivity() ) {
            @Override
            public void onSuccess( HomeAdvBean response ) {
                super.onSuccess( response );
                if (response.getStatusCode() == Constant.SUCCESS && response.obj != null && response.obj.size() != 0) {
                    mBannerPath.clear();
                    mBannerAdv.clear();
                    for (HomeAdvParam obj : response.obj) {
                        // Each backslash in the file path becomes a forward slash, so a path
                        // img\a.png is stored as img/a.png.
                        mBannerPath.add( obj.filePath.replace( "\\", "/" ) );
                        mBannerAdv.add( obj.advUrl );
                    }
                    mConvenientBanner.setPages( new CBViewHolderCreator() {
                        @Override
                        public NetworkImageHolderView createHolder( View itemView ) {
                            return new NetworkImageHolderView( itemView, getActivity() );
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_localimage;
                        }
                    }, mBannerPath )
                            //设置两个点图片作为翻页指示器
                            .setPageIndicator( new int[]{R.drawable.page_indicator_f, R.drawable.page_indicator_n} )
                            .setOnItemClickListener( new OnItemClickListener() {
                                @Override
                                public void onItemClick( int position ) {
                                    // The clicked position indexes mBannerAdv, which was filled in
                                    // the same order as the page images.
                                    startActivity( new Intent( getActivity(), WebViewActivity.class ).putExtra( "advUrl", mBannerAdv.get( position ) ) );
                                }
                            } )
                            .setPageIndicatorAlign( ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT );
                }
            }
        } );
    }

    /**
     * Fetches the first page of 10 items for class 105100. Each title gets an inflated row whose
     * TextView carries the newsId as a tag.
     */
    private void initNewsData() {
        Map<String, String> map = new HashMap<>();
        map.put( "start", "1" );
        map.put( "pageSize", "10" );
        map.put( "classId", "105100" );
        OkHttpUtils.postAsyn( Constant.AppNewsList, map, new HttpCallback<NewsListBean>( getActivity() ) {
            @Override
            public void onSuccess( NewsListBean response ) {
                super.onSuccess( response );
                // Only a success status with a non-empty page changes the notice view; otherwise
                // the previous rows stay.
                if (response.getStatusCode() == Constant.SUCCESS && response.obj.pageList.size() != 0) {
                    for (NewsListParam obj : response.obj.pageList) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from( getContext() ).inflate( R.layout.item_view, null );
                        TextView item = (TextView) linearLayout.findViewById( R.id.h_notice_content );
                        item.setText( obj.title );
                        item.setTag( R.id.tag_first, obj.newsId );
                        item.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick( View view ) {
                                // The id is read back from the tag of the view that was clicked,
                                // so each row opens its own article.
                                String newsId = (String) view.getTag( R.id.tag_first );
                                startActivity( new Intent( getActivity(), NewsDetailActivity.class ).putExtra( "newsId", newsId ) );
                            }
                        } );
                        views.add( linearLayout );
                    }
                    // The whole accumulated list is passed, including rows from earlier replies
                    // unless onRefresh cleared it.
                    mNoticeView.setViews( views );
                }
            }
        } );
    }

    /**
     * Requests 10 recent deals and starts the ticker with them and a time value of 3000. An empty
     * or failed reply leaves the ticker untouched.
     */
    private void initDealData() {
        Map<String, String> map = new HashMap<>();
        map.put( "pageSize", "10" );
        OkHttpUtils.postAsyn( Constant.AppBroadcastDeal, map, new HttpCallback<HomeDealBean>( getActivity() ) {
            @Override
            public void onSuccess( HomeDealBean response ) {
                super.onSuccess( response );
                if (response.getStatusCode() == Constant.SUCCESS && response.obj.size() != 0) {
                    int time = 3000;
                    mDealNumView.start( getActivity(), response.obj, time );
                }
            }
        } );
    }

    /**
     * Configures both axes and builds the combined data from the three lists. It must run only
     * after initChartData has checked that the lists have equal, non-zero lengths, because bars,
     * line points and labels all share the list index as their x value.
     */
    private void initChart() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.resetAxisMinimum();
        // Half a slot of margin on each side keeps the first and last bars inside the axis. For
        // example, with 7 labels the axis spans -0.5 to 6.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.resetAxisMaximum();
        xAxis.setAxisMaximum( mMonths.size() - 0.5f );
        xAxis.setLabelCount(mMonths.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String string = "";
                if( value != 0.5f && value != -0.5f){
                    int v = (int)value;
                    if(v < mMonths.size()){
                        string = mMonths.get(v);
                    }
                }
                return string;
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        // Both Y axes start at 0 and use 6 labels that are forced evenly spaced. The right axis is
        // red like the bars that are plotted against it.
        rightAxis.setLabelCount(6,true);
        rightAxis.setTextColor(Color.rgb( 208, 23, 23 ));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(6, true);

        // This calls getXAxis again after the BOTH_SIDED call above, so where both calls return
        // the same axis, BOTTOM is the position that takes effect.
        XAxis xAxisBottom = mChart.getXAxis();
        xAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBottom.setDrawGridLines(false);

        mChart.getAxisLeft().setDrawGridLines(false);

        mChart.getLegend().setEnabled(false);   // Hide the legend

        CombinedData data = new CombinedData();

        //Bar 处理
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for ( int index = 0; index < mOrderNum.size(); index++){
            // Float.valueOf throws NumberFormatException on a non-numeric string. The index
            // becomes the x value that lines up with the label at the same index in mMonths.
            float value = Float.valueOf(mOrderNum.get(index));
            entries1.add(new BarEntry(index, value));
        }
        BarDataSet barDataSet = new BarDataSet(entries1, "Data Set");
        barDataSet.setColors(new int[]{Color.rgb( 208, 23, 23 )});
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextColor(Color.rgb( 208, 23, 23 ));

        // The bars are scaled against the right axis and the line against the left, so volume and
        // turnover keep independent ranges.
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData barData = new BarData(barDataSet);

        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return StringUtils.double2String(value,0);
            }
        });
        data.setData(barData);

        //Line 处理
        ArrayList<Entry> entries = new ArrayList<>();
        for ( int index = 0; index < mAllMoney.size(); index++) {
            float value = Float.valueOf(mAllMoney.get(index));
            entries.add(new Entry(index, value));
        }
        LineDataSet set = new LineDataSet(entries, "Data Set");
        set.setColors(new int[]{Color.rgb( 0, 0, 0 )});
        set.setCircleColor(Color.rgb( 0, 0, 0 ));
        set.setCircleColorHole(Color.rgb( 0, 0, 0 ));
        set.setCircleRadius(3f);
        set.setDrawValues(false);
        set.setValueTextColor(Color.rgb( 0, 0, 0 ));
        set.setLineWidth(1.5f);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineData lineData = new LineData(set);
        //显示值
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return StringUtils.double2StringTwo(value,2);
            }
        });
        data.setData(lineData);
        // The new data replaces whatever the chart held. invalidate then redraws, and animateY
        // replays an 800 ms rise.
        mChart.setData(data);
        mChart.invalidate();
        mChart.animateY(800);
    }

    /**
     * Posts the period and a limit of 7. sortType is captured in the callback so a slow reply for
     * a tab the user has since left is ignored.
     */
    private void initChartData(final String sortType) {
        Map<String, String> map = new HashMap<>();
        map.put("sortType", sortType);
        map.put("limit", "7");
        OkHttpUtils.postAsyn(Constant.AppTransactionVolume, map, new HttpCallback<HomeChartBean>(getActivity()) {
            @Override
            public void onSuccess(HomeChartBean response) {
                super.onSuccess(response);
                if (response.getStatusCode() == Constant.SUCCESS && sortType.equals(mChartType)) {
                    mMonths.clear();
                    // For the day view each label keeps only the characters at indexes 5 to 9, so
                    // "abcdefghijkl" becomes "fghij". A label shorter than 10 characters throws
                    // StringIndexOutOfBoundsException.
                    if (mChartType.equals("1")) {   //(1:日，2：月，3：年)
                        for (int i = 0; i < response.obj.operTimeList.size(); i++) {
                            String string = response.obj.operTimeList.get(i);
                            // The reply's own list is rewritten in place before it is copied into
                            // mMonths.
                            response.obj.operTimeList.set(i, string.substring( 5, 10 ));
                        }
                    }
                    mMonths.addAll(response.obj.operTimeList);
                    mOrderNum.clear();
                    mOrderNum.addAll(response.obj.volumeList);
                    mAllMoney.clear();
                    mAllMoney.addAll(response.obj.turnoverList);
                    // Mismatched or empty series clear the chart instead of drawing, so initChart
                    // never sees lists of unequal length.
                    if (mMonths.size() == mOrderNum.size() && mOrderNum.size() == mAllMoney.size() && mMonths.size() != 0) {
                        // Copies of the validated series go into static lists on Constant, where
                        // code outside this fragment can read them.
                        Constant.mOrderNum.clear();
                        Constant.mOrderNum.addAll( mOrderNum );
                        Constant.mAllMoney.clear();
                        Constant.mAllMoney.addAll( mAllMoney );
                        mChart.clear();
                        initChart();
                    }else{
                        mChart.clear();
                    }
                }
            }
        });
    }

    @Override
    public void onScrollChange( View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY ) {
        // The height check skips work until the banner is laid out and prevents division by zero.
        // Between 0 and the banner height the alpha grows linearly, for example a 400 px banner
        // scrolled 100 px gives (int)(0.25 × 255) = 63. At or beyond the banner height the bar is
        // fully opaque.
        if (mConvenientBanner != null && mConvenientBanner.getHeight() > 0) {
            int bannerHeight = mConvenientBanner.getHeight();
            if (scrollY <= 0) {
                mTopView.getBackground().setAlpha( 0 );
                mTopTitle.setTextColor( Color.argb( 0, 255, 255, 255 ) );
            } else if (scrollY < bannerHeight) {
                int alpha = (int) ((float) scrollY / bannerHeight * 255);
                mTopView.getBackground().setAlpha( alpha );
                mTopTitle.setTextColor( Color.argb( alpha, 255, 255, 255 ) );
            } else {
                mTopView.getBackground().setAlpha( 255 );
                mTopTitle.setTextColor( Color.argb( 255, 255, 255, 255 ) );
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConvenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected returns early without a reload. Otherwise
        // mChartType is updated before the request is sent, so the callback's match check accepts
        // only the reply for the new period.
        switch (view.getId()) {
            case R.id.h_all_order_day:
                if (mChartType.equals("1")) return;
                mChartType = "1";
                initChartData(mChartType);
                mOrderDay.setSelected(true);
                mOrderMonth.setSelected(false);
                mOrderYear.setSelected(false);
                break;
            case R.id.h_all_order_month:
                if (mChartType.equals("2")) return;
                mChartType = "2";
                initChartData(mChartType);
                mOrderDay.setSelected(false);
                mOrderMonth.setSelected(true);
                mOrderYear.setSelected(false);
                break;
            case R.id.h_all_order_year:
                if (mChartType.equals("3")) return;
                mChartType = "3";
                initChartData(mChartType);
                mOrderDay.setSelected(false);
                mOrderMonth.setSelected(false);
                mOrderYear.setSelected(true);
                break;
            default:
                break;
        }
    }

}
