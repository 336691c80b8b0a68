/*
 * Shows trade products in a tab: a horizontal category strip on top, plus a fixed left column and
 * a horizontally scrolling right table that both draw from one shared filtered list. Each time the
 * fragment becomes visible, it resets the categories to a selected "all" entry and posts to the
 * trade line list endpoint. On success it fills the full list and the shown list, derives
 * categories from the products' class ids, and only then opens the product websocket. Quote
 * updates arrive as broadcasts carrying JSON and replace rows with the same product id. Tapping a
 * row closes the socket and opens the detail screen; a "back from detail" broadcast reopens it.
 */
package com.ellaren.qyhq.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.ClassAdapter;
import com.ellaren.qyhq.adapter.TradeListLeftAdapter;
import com.ellaren.qyhq.adapter.TradeListRightAdapter;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.bean.TradeProListParam;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.bean.classParam;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.TradeLineDetailActivity;
import com.ellaren.qyhq.util.chart.socket.MyTradeListSocket;
import com.ellaren.qyhq.view.MyTextView;
import com.ellaren.qyhq.view.SyncHorizontalScrollView;
import com.ellaren.qyhq.view.TestListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainClassesFragment extends FragmentSupport implements AdapterView.OnItemClickListener, ClassAdapter.ClassClickListener {

    /**
     * Saved in onCreateView and used only as the layout parent when inflating header cells, which
     * are not attached to it.
     */
    private ViewGroup mContainer;
    @ViewInject(R.id.ftl_ll_top_tab) //顶部标题
    private LinearLayout mLlTopTitle;
    private List<String> mTopList;
    @ViewInject(R.id.ftl_left_listview)
    private TestListView leftListView;
    private TradeListLeftAdapter mLeftAdapter;
    @ViewInject(R.id.ftl_right_listview)
    private TestListView contentListView;
    private TradeListRightAdapter mRightAdapter;
    @ViewInject(R.id.ftl_content_horsv)
    private SyncHorizontalScrollView contentHorsv;
    @ViewInject(R.id.mcr_recycler_view)
    private RecyclerView mRecyclerView;
    private ClassAdapter mClassAdapter; //标题
    private List<classParam> mClassData = new ArrayList<>();//分类数据
    private String mProductClassId = "";
    @ViewInject(R.id.ftl_empty_tx)
    private TextView mEmptyText; //无内容时显示的文字
    @ViewInject(R.id.flt_list_parent)
    private ScrollView mListParent;

    /**
     * Both list adapters hold this same instance, so it must be cleared and refilled in place,
     * never reassigned, or the adapters would keep showing a stale list.
     */
    private ArrayList<TradeProObj> mDataList = new ArrayList<>();
    /**
     * Full result of the last successful load; category filtering copies from here into mDataList,
     * and broadcasts update both lists.
     */
    private ArrayList<TradeProObj> mAllDataList = new ArrayList<>();

    /**
     * Stays null until the first successful load calls initSocketClient.
     */
    private MyTradeListSocket mWebSocketClient;


    public static Fragment getInstance() {
        return new MainClassesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = container;
        return inflater.inflate(R.layout.fragment_main_classes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every @ViewInject field, so it must run before initTitle, iniViewTopTab and
        // registBroadecast touch those views.
        ViewUtils.inject(this, view);
        initTitle();
        iniViewTopTab();
        registBroadecast();

        // Gives the header row to the content's horizontal scroll view, so that view can keep the
        // column titles in step with the columns.
        contentHorsv.setScrollView(mLlTopTitle);
        // Both adapters get the same mDataList, so a given position means the same product in the
        // left and right columns.
        mLeftAdapter = new TradeListLeftAdapter(getContext(), mDataList);
        leftListView.setAdapter(mLeftAdapter);
        mRightAdapter = new TradeListRightAdapter(getContext(), mDataList);
        contentListView.setAdapter(mRightAdapter);

        contentListView.setOnItemClickListener(this);
        leftListView.setOnItemClickListener(this);
    }

    private void initTitle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mClassAdapter = new ClassAdapter(getActivity(), mClassData, this);
        mRecyclerView.setAdapter(mClassAdapter);
    }

    /**
     * This can be called before onViewCreated, so the adapters may still be null, hence the
     * checks. Clearing first removes stale rows while the new request is in flight.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            mDataList.clear();
            mAllDataList.clear();
            getData();
            if (mLeftAdapter != null) mLeftAdapter.notifyDataSetChanged();
            if (mRightAdapter != null) mRightAdapter.notifyDataSetChanged();
            if (mClassAdapter != null) mClassAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Inflates one header cell per label, in list order, into the top title row.
     */
    private void iniViewTopTab() {
        mTopList = new ArrayList<>();
        mTopList.add("最新");
        mTopList.add("涨跌");
        mTopList.add("卖价");
        mTopList.add("买价");
        mTopList.add("买量");
        mTopList.add("卖量");
        mTopList.add("昨收");
        mTopList.add("今开");
        mTopList.add("最高");
        mTopList.add("最低");
        mTopList.add("库存量");
        mTopList.add("平均");

        for (int i = 0; i < mTopList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_tab_name, mContainer, false);
            MyTextView name = (MyTextView) view.findViewById(R.id.tab_name);
            name.setText(mTopList.get(i));
            mLlTopTitle.addView(view);
        }
    }

    /**
     * Both lists share this listener, and position i indexes mDataList for either one. Rows exist
     * only after a successful load, and that load is what creates the socket.
     * startActivityForResult is called on the activity, so the result is delivered to the
     * activity.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        mWebSocketClient.closeConnect();

        Intent intent = new Intent(getContext(), TradeLineDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("productobj", mDataList.get(i));
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Example: categories [全部(-1), 2, 5]; tapping 5 clears every flag, selects 5, and copies into
     * mDataList only the products from mAllDataList whose class id is "5". Tapping the entry that
     * is already selected returns early.
     */
    @Override
    public void classClick(int index) {
        if (mClassData.get(index).selectState) { //如果点击的是已选择则不做处理
            return;
        }
        for (classParam mDatum : mClassData) {
            mDatum.setSelectState(false);
        }
        mClassData.get(index).setSelectState(true);
        mClassAdapter.notifyDataSetChanged();

        mDataList.clear();
        // "-1" is the id that getData gives the "all" entry, which shows the whole unfiltered
        // list.
        if (mClassData.get(index).productClassId.equals("-1")) {
            mDataList.addAll(mAllDataList);
        } else {
            for (TradeProObj tradeProObj : mAllDataList) {
                if (tradeProObj.getTradeProduct().getProductClassId().equals(mClassData.get(index).productClassId)) {
                    mDataList.add(tradeProObj);
                }
            }
        }
        mRightAdapter.notifyDataSetChanged();
        mLeftAdapter.notifyDataSetChanged();

    }

    /**
     * Runs asynchronously. Categories are reset right away, but rows and derived categories appear
     * only when the callback returns SUCCESS. NODATA swaps the list for the empty text. Any other
     * status clears the lists without changing visibility or notifying the adapters.
     */
    private void getData() {
        mClassData.clear();
        classParam classParam = new classParam("-1", "全部", true);
        mClassData.add(classParam);

        OkHttpUtils.postAsyn(Constant.AppTradeLineList, new HashMap<String, String>(), new HttpCallback<TradeProListParam>(getActivity()) {
            @Override
            public void onSuccess(TradeProListParam tradeProListParam) {
                super.onSuccess(tradeProListParam);
                mDataList.clear();
                mAllDataList.clear();
                switch (tradeProListParam.getStatusCode()) {
                    case Constant.NODATA:
                        mListParent.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.VISIBLE);
                        break;
                    case Constant.SUCCESS:
                        mListParent.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.GONE);
                        // Tracks ids already seen, so categories keep the order in which each
                        // first appears. Example: products with class ids 2, 5, 2 give the
                        // categories 全部, 2, 5.
                        List<String> classCodes = new ArrayList<String>();
                        for (TradeProObj tradeProObj : tradeProListParam.getObj()) {
                            mDataList.add(tradeProObj);
                            mAllDataList.add(tradeProObj);
                            //获取分类信息
                            if (!classCodes.contains(tradeProObj.getTradeProduct().getProductClassId())) {
                                classCodes.add(tradeProObj.getTradeProduct().getProductClassId());
                                classParam classParam1 = new classParam(tradeProObj.getTradeProduct().getProductClassId(), tradeProObj.getTradeProduct().getProductClassName(), false);
                                mClassData.add(classParam1);
                            }
                        }

                        mRightAdapter.notifyDataSetChanged();
                        mLeftAdapter.notifyDataSetChanged();
                        mClassAdapter.notifyDataSetChanged();
                        // The socket opens only after the lists are filled, so incoming updates
                        // have rows to match.
                        initSocketClient();
                        break;
                }
            }
        });
    }

    /**
     * Builds the URI from two constants. If the URI is malformed, the trace is printed and
     * mWebSocketClient keeps its previous value, possibly null.
     */
    public void initSocketClient() {
        URI webSocketURI = null;
        try {
            webSocketURI = new URI(Constant.SOCKET_URL + Constant.AppSocktProduct);
            mWebSocketClient = MyTradeListSocket.getInstancs(getContext(), webSocketURI);
            mWebSocketClient.toConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles live quote messages and the return from the detail screen; it stays registered from
     * onViewCreated until onDestroy.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        private Gson mGson;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LIST)) {
                String msg = intent.getStringExtra("message");
                // A new Gson is created for each message.
                mGson = new Gson();
                TradeProObj product = mGson.fromJson(msg, TradeProObj.class);
                // Replaces the first product in the full list with the same product id, so a later
                // category switch shows the fresh values. A product with no match is ignored.
                for (int j = 0; j < mAllDataList.size(); j++) {
                    if (product.getTradeProduct().getProductId().equals(mAllDataList.get(j).getTradeProduct().getProductId())) {
                        mAllDataList.set(j, product);
                        break;
                    }
                }
                // The shown list is updated separately because a filtered view holds only some of
                // the products. Only the right adapter is notified here.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (product.getTradeProduct().getProductId().equals(mDataList.get(i).getTradeProduct().getProductId())) {
                        mDataList.set(i, product);
                        mRightAdapter.notifyDataSetChanged();
                        Log.e("TAG", mDataList.get(i).getBuyVolume() + "===买量");
                        break;
                    }
                }
            } else if (intent.getAction().equals(Constant.TRADE_DETAIL_BACK)) {
                Log.e("接收广播", "页面由详细返回====重启socket");
                // Reconnects only when rows are shown, which means a load has succeeded.
                if (mDataList.size() > 0) {

                    initSocketClient();
                }
            }
        }
    };

    /**
     * Listens for both actions on the context that getContext() returns.
     */
    private void registBroadecast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LIST);
        intentFilter.addAction(Constant.TRADE_DETAIL_BACK);
        getContext().registerReceiver(myReceiver, intentFilter);
    }


    /**
     * Unregisters the receiver and closes the socket if one was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
        if (mWebSocketClient != null) mWebSocketClient.closeConnect();
    }
}
