/*
 * Paged list of delivery applications with load-more paging, ten items per request. mData is
 * shared with the adapter, and mStart tracks the page to ask for next. The adapter calls back into
 * outWarehouse or cancleTakeGoods. Each shows a confirm dialog, posts the action when confirmed,
 * and on success calls initData, which clears the list and reloads from page 1. Each response
 * appends its page and marks the end once the loaded count equals the server's total or a page
 * comes back empty.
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
import com.ellaren.qyhq.adapter.TakeGoodsListAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.bean.TakeGoodsListBean;
import com.ellaren.qyhq.bean.TakeGoodsListParam;
import com.ellaren.qyhq.dialog.ConfirmDialog;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提货列表页面
 */

public class TakeGoodsListActivity extends ActivitySupport implements View.OnClickListener, TakeGoodsListAdapter.takeGoodsBack {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so changes here need notifyDataSetChanged to show.
     */
    private ArrayList<TakeGoodsListParam> mData = new ArrayList<>();
    private TakeGoodsListAdapter mAdapter;
    /**
     * This is a page number, not an item offset. It is 1 after initData and goes up by one for
     * each load-more.
     */
    private int mStart = 1;
    /**
     * The total from the latest successful page is compared with the loaded count to detect the
     * end.
     */
    private int mTotalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);
        initView();

        // initView must run first, because initData uses mAdapter and mRecyclerView.
        initData();
    }

    private void initView() {
        mTittle.setText("提货管理");

        mBackImage.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so paging down is the only way to load more. A full reload
        // happens only through initData.
        mRecyclerView.setPullRefreshEnabled(false);

        mAdapter = new TakeGoodsListAdapter(mData, this, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is sent.
                mStart++;
                getDataList();
            }
        });


    }

    private void initData() {
        mData.clear();
        // The adapter is told about the clear right away, so old rows vanish before the new first
        // page arrives.
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        // This clears an earlier end-of-list flag so that load-more works again after a reload.
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    /**
     * 获取提货列表信息
     */
    private void getDataList() {

        Map<String, String> params = new HashMap<>();
        // For example, the third load sends start=3 with pageSize=10.
        params.put("start", String.valueOf(mStart));
        params.put("pageSize", "10");

        OkHttpUtils.postAsyn(Constant.AppDeliveryAppList, params,
                new HttpCallback<TakeGoodsListBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(TakeGoodsListBean takeGoodsListBean) {
                super.onSuccess(takeGoodsListBean);

                // Appending needs a success status and a non-empty page; anything else is treated
                // as the end of the list.
                if (takeGoodsListBean.getStatusCode() == Constant.SUCCESS && takeGoodsListBean.obj.pageList != null && takeGoodsListBean.obj.pageList.size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = takeGoodsListBean.obj.totalCount;
                    mData.addAll(takeGoodsListBean.obj.pageList);
                    // For example, with a total of 23, pages of 10, 10 and 3 bring the size to 23,
                    // and load-more stops. Equality is checked, so a size that never matches the
                    // total ends only on an empty page.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // An error status or an empty page also stops further load-more requests.
                    mRecyclerView.setNoMore(true);
                }
            }
        });


    }

    @Override
    public void outWarehouse(final String deliveryNo, final String productName, final String productId, final String deliveryNum) {
        // Nothing is sent unless the user confirms in the dialog.
        ConfirmDialog dialog = new ConfirmDialog(context, "确定出库吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    Map<String, String> params = new HashMap<>();
                    params.put("deliveryNo", deliveryNo);
                    params.put("productName", productName);
                    params.put("productId", productId);
                    params.put("deliveryNum", deliveryNum);

                    OkHttpUtils.postAsyn(Constant.AppAddOutWrehouse, params,
                            new HttpCallback<BaseBean>(context, getProgressDialog()) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    super.onSuccess(baseBean);
                                    ToastUtil.showToast(context, baseBean.getMessage());
                                    if (baseBean.getStatusCode() == Constant.SUCCESS) {
                                        // After a successful change the whole list reloads from
                                        // page 1 to show updated states.
                                        initData();
                                    }
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    @Override
    public void cancleTakeGoods(final String deliveryApplicationId) {
        ConfirmDialog dialog = new ConfirmDialog(context, "确定取消提货吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    Map<String, String> params = new HashMap<>();
                    params.put("deliveryApplicationId", deliveryApplicationId);
                    // applicationState is always sent as the fixed value "3".
                    params.put("applicationState", "3");

                    OkHttpUtils.postAsyn(Constant.AppCancleDe, params,
                            new HttpCallback<BaseBean>(context, getProgressDialog()) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    super.onSuccess(baseBean);
                                    ToastUtil.showToast(context, baseBean.getMessage());
                                    if (baseBean.getStatusCode() == Constant.SUCCESS) {
                                        initData();
                                    }
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            // Back goes through onBackPressed rather than finish, so any back handling in the
            // activity applies.
            onBackPressed();
        }
    }


}
