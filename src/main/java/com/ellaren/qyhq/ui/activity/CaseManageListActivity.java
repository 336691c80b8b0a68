/*
 * Shows a paged list of records from one of two server endpoints, picked by the intent's "type"
 * extra, and opens a matching add screen from the top-right button. initView wires the views and
 * the load-more listener, then initData resets paging and requests page 1. Each load-more raises
 * mStart and appends the next page to mData, which the adapter also holds. onResume reloads from
 * page 1 when another screen has set the global Constant.refreshList flag, and clears the flag
 * first so the reload happens once.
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
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.CaseManageListAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.CaseManageListBean;
import com.ellaren.qyhq.bean.CaseManageListParam;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CaseManageListActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_right_tv)
    private TextView mTopRight;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;
    private CaseManageListAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CaseManageListParam> mData = new ArrayList<>();

    private int mType;
    private String mURL;
    /**
     * One-based page index sent as "start"; initData resets it to 1.
     */
    private int mStart = 1;
    /**
     * Total reported by the server, compared with the loaded count to decide when paging ends.
     */
    private int mTotalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);

        // getExtras() must not be null, so callers must put "type"; any value other than 1 takes
        // the second branch in initView and onClick.
        mType = getIntent().getExtras().getInt("type");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.refreshList) {
            Constant.refreshList = false;
            initData();
        }
    }

    private void initView() {
        mTopRight.setVisibility(View.VISIBLE);
        if (mType == 1) {
            mTittle.setText("充值管理");
            mURL = Constant.AppUnderLineList;
            mTopRight.setText("申请充值");
        } else {
            mTittle.setText("提现管理");
            mURL = Constant.AppWithDeawalList;
            mTopRight.setText("申请提现");
        }

        mBackImage.setOnClickListener(this);
        mTopRight.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        // Only load-more paging is used; a full reload comes through onResume and initData
        // instead.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new CaseManageListAdapter(mData, this, mType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; a failed or empty response does not lower it again,
                // it ends further loading instead.
                mStart++;
                getDataList();
            }
        });
    }

    private void initData() {
        mData.clear();
        // Notified before the fetch so old rows disappear at once; setNoMore(false) then
        // re-enables loading after an earlier end of list.
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(mStart));
        // Page size is fixed at 10; with totalCount 23, pages 1 to 3 bring 10, 10 and 3 rows, and
        // after page 3 mData.size() equals 23 so loading stops.
        params.put("pageSize", "10");

        OkHttpUtils.postAsyn(mURL, params, new HttpCallback<CaseManageListBean>(
                CaseManageListActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(CaseManageListBean bean) {
                super.onSuccess(bean);
                // A non-success status, a null list or an empty list all end paging without
                // changing mData.
                if (bean.getStatusCode() == Constant.SUCCESS && bean.obj.pageList != null && bean.obj.pageList.size()!=0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = bean.obj.totalCount;
                    mData.addAll(bean.obj.pageList);
                    // Exact equality: paging stops only when the loaded count matches the reported
                    // total.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right_tv:
                if (mType == 1) {
                    Intent intent = new Intent(this, CapitalManageAddActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CaseManageAddActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
