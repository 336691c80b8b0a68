/*
 * Shows a paged list of entrusted orders, chosen by the intent extras "type" (1 for the user's own
 * orders, 2 for customer orders) and "history" (0 for current, 1 for history). mData is shared
 * with the adapter: each response page of up to 10 items is appended to it and the adapter is
 * notified. Scrolling to the end increments mStart and requests the next page until the server's
 * total is reached or an empty page arrives. The top-right button opens this same activity in
 * history mode with the same type.
 */
package com.ellaren.qyhq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.MyOrderManageAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.MyOrderListBean;
import com.ellaren.qyhq.bean.MyOrderListParam;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrderManageListActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_right)
    private ImageView mTopRight;
    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;
    private MyOrderManageAdapter mAdapter;
    /**
     * Page number sent as "start", beginning at 1 and incremented before each load-more request.
     */
    private int mStart = 1;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MyOrderListParam> mData = new ArrayList<>();
    /**
     * Total order count reported by the server; paging stops when mData reaches exactly this size.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        // Any combination not matched by the first three branches, including type 2 with history
        // 1, gets the customer history title.
        if (getIntent().getExtras().getInt("type") == 1 && getIntent().getExtras().getInt("history") == 0) {
            mTittle.setText("我的订单管理");
        } else if (getIntent().getExtras().getInt("type") == 1 && getIntent().getExtras().getInt("history") == 1) {
            mTittle.setText("我的历史订单管理");
        } else if (getIntent().getExtras().getInt("type") == 2 && getIntent().getExtras().getInt("history") == 0) {
            mTittle.setText("客户订单管理");
        } else {
            mTittle.setText("客户历史订单管理");
        }
        if (getIntent().getExtras().getInt("history") == 0) {
            // The button is made visible here only for the current-order view; it leads to the
            // history list.
            mTopRight.setVisibility(View.VISIBLE);
        }
        mTopRight.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyOrderManageListActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is off, so the only way to fetch more is load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new MyOrderManageAdapter(mData, MyOrderManageListActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart++;
                getDataList();
            }
        });
    }

    /**
     * Clears the list, resets paging to page 1 and re-enables load-more before the first request;
     * it runs once, from onCreate.
     */
    private void initData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        // history 0 selects the current order list URL, and any other value selects the history
        // URL.
        String dataURL = getIntent().getExtras().getInt("history") == 0
                ? Constant.AppEntrustOrderList
                : Constant.AppEntrustHistoryOrderList;
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mStart));
        map.put("pageSize", "10");
        // Customer order views (type 2) add queryOrderType=3; type 1 sends only the paging fields.
        if (getIntent().getExtras().getInt("type") == 2) {
            map.put("queryOrderType", "3");
        }
        OkHttpUtils.postAsyn(dataURL, map, new HttpCallback<MyOrderListBean>(MyOrderManageListActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(MyOrderListBean myOrderListBean) {
                super.onSuccess(myOrderListBean);
                // A non-success status, a missing list or an empty list all end paging through
                // setNoMore(true) without changing mData.
                if (myOrderListBean.getStatusCode() == Constant.SUCCESS && myOrderListBean.obj.pageList != null && myOrderListBean.obj.pageList.size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = myOrderListBean.obj.totalCount;
                    mData.addAll(myOrderListBean.obj.pageList);
                    // For example, with a total of 23, pages of 10, 10 and 3 bring the size to 23
                    // and stop paging; if the size never matches exactly, the next empty page
                    // stops it.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right:
                // Opens a new copy of this screen with the same type and history=1, so it shows
                // the history list.
                startActivity(new Intent(MyOrderManageListActivity.this, MyOrderManageListActivity.class).putExtra("type", getIntent().getExtras().getInt("type")).putExtra("history", 1));
                break;
        }
    }

}
