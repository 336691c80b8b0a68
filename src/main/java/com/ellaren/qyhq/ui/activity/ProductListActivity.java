/*
 * Shows the paged trade-product list. initView sets the title, a vertical recycler view and the
 * load-more listener. initData empties the list and requests page 1. Each load-more raises the
 * page number, and getDataList appends pages until the server total is reached or a page is empty.
 * onResume reloads from page 1 when Constant.refreshList is set, which ProWarehouseAddActivity
 * does after a successful submission.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.ProductListAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.ProductListBean;
import com.ellaren.qyhq.bean.ProductListParam;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/****************************************
 * 功能说明:   交易商品列表
 ****************************************/
public class ProductListActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    /**
     * Created in initView over mData and refreshed with notifyDataSetChanged after every change to
     * mData.
     */
    private ProductListAdapter mAdapter;

    /**
     * Products accumulated across pages; initData empties it before a reload.
     */
    private ArrayList<ProductListParam> mData = new ArrayList<>();

    /**
     * 1-based page number sent as "start"; initData resets it and onLoadMore increments it.
     */
    private int mStart = 1;

    /**
     * Server total from the latest successful page, compared with mData's size to end paging.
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
        mTittle.setText("商品管理");

        mBackImage.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only load-more is used; reloads come from onResume instead of a pull gesture.
        mRecyclerView.setPullRefreshEnabled(false);

        mAdapter = new ProductListAdapter(mData, ProductListActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for start=2.
                mStart++;
                getDataList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before reloading, so one submission causes exactly one reload here.
        if (Constant.refreshList) {
            Constant.refreshList = false;
            initData();
        }
    }

    private void initData() {
        // Clears rows and resets paging state before requesting page 1, so stale rows never mix
        // with the fresh list.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        // Undoes any earlier end-of-list state so load-more works again after a reload.
        mRecyclerView.setNoMore(false);
        getDataList();
    }


    /**
     * 获取交易商品列表
     */
    private void getDataList() {
        Map<String, String> param = new HashMap<>();
        param.put("start", String.valueOf(mStart));
        // Ten rows per page. With a total of 30, the third page brings mData to 30 and turns
        // load-more off.
        param.put("pageSize", "10");

        OkHttpUtils.postAsyn(Constant.AppProductList, param, new HttpCallback<ProductListBean>(ProductListActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(ProductListBean bean) {
                super.onSuccess(bean);
                if (bean.getStatusCode() == Constant.SUCCESS && bean.obj.pageList != null && bean.obj.pageList.size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = bean.obj.totalCount;
                    mData.addAll(bean.obj.pageList);
                    // Paging stops here only when the accumulated count exactly equals the
                    // reported total.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A failed status, a null list or an empty page all turn load-more off.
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
            default:
                break;
        }
    }
}
