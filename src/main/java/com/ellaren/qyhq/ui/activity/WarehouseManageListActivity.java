/*
 * Shows a paged list of warehouse-entry records in a vertical NRecyclerView backed by
 * WarehouseManageAdapter. The list is fed by POST requests to the storage-list endpoint, ten
 * records at a time. initData resets the page counter and the list, then fetches the first page,
 * and each load-more gesture advances the page number and fetches the next one. Each page is
 * appended to the shared list, and load-more is switched off once the total count is reached or a
 * response is unsuccessful or empty.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.WarehouseManageAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.WarehouseListBean;
import com.ellaren.qyhq.bean.WarehouseListParam;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 企业后台 入库列表
 */
public class WarehouseManageListActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    private WarehouseManageAdapter mAdapter;

    /**
     * This is the backing list handed to the adapter. It is only appended to or cleared, and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<WarehouseListParam> mData = new ArrayList<>();

    /**
     * This is the page number sent as the start parameter, beginning at 1. initData resets it, and
     * it is incremented before each load-more request.
     */
    private int mStart = 1;

    /**
     * This holds the total record count from the last successful response and is compared with
     * mData's size to detect the last page.
     */
    private int mTotalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_manage_list);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    private void initView(){
        mTittle.setText("入库列表");
        mBackImage.setOnClickListener(this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Pull-to-refresh is off, so after the first request the only gesture that triggers a
        // fetch is loading more at the bottom.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new WarehouseManageAdapter(mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // The counter advances before the request, so the page requested is the one after
                // the last page fetched.
                mStart ++;
                getDataList();
            }
        });
    }

    private void initData(){
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        // This turns load-more back on in case an earlier run marked the list as finished.
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("start", String.valueOf(mStart));
        map.put("pageSize", "10");
        OkHttpUtils.postAsyn(Constant.AppStorageList,map, new HttpCallback<WarehouseListBean>(WarehouseManageListActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(WarehouseListBean response) {
                super.onSuccess(response);
                // Data is appended only when the status is a success and the page is non-empty.
                // Any other response ends paging.
                if (response.getStatusCode() == Constant.SUCCESS && response.obj.pageList != null && response.obj.pageList.size() != 0){
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = response.obj.totalCount;
                    mData.addAll(response.obj.pageList);
                    // For example, with totalCount 25 and pages of 10, 10 and 5, the size reaches
                    // 25 after the third page and load-more is switched off.
                    if (mData.size() == mTotalCount){
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
