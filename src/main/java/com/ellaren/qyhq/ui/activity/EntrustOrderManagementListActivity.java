/*
 * Shows a paged list of entrust orders fetched ten at a time, and lets the user select rows and
 * force-cancel one or several after a confirmation dialog. onCreate wires the views, then initData
 * resets paging and selection and calls getDataList. Each load-more increments mStart and calls
 * getDataList again, which appends to mData, the list the adapter also holds. Selection lives on
 * each EntrustListParam plus the select-all flag mChooseAllState, and bulk cancel and the
 * select-all check count only rows whose tstate is 0 or 3. A successful cancel calls initData,
 * which reloads from page one.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.google.gson.Gson;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.EntrustOrderManageAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.bean.EntrustDeleteParam;
import com.ellaren.qyhq.bean.EntrustListBean;
import com.ellaren.qyhq.bean.EntrustListParam;
import com.ellaren.qyhq.dialog.ConfirmDialog;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntrustOrderManagementListActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.l_delete_all)
    private TextView mDeleteAll;

    @ViewInject(R.id.l_choose_all)
    private CheckBox mChooseAll;

    private EntrustOrderManageAdapter mAdapter;

    /**
     * The adapter receives this same list object in initView, so it is only changed in place
     * (clear, add) and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<EntrustListParam> mData = new ArrayList<>();

    /**
     * Page number sent as "start", beginning at 1; initData resets it and each load-more
     * increments it.
     */
    private int mStart = 1;
    /**
     * Total row count reported by the server; once mData holds this many rows, load-more is
     * switched off.
     */
    private int mTotalCount = 0;

    /**
     * Mirrors the select-all checkbox and is copied onto each newly fetched row, so a page loaded
     * while select-all is on arrives already selected.
     */
    private Boolean mChooseAllState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrust_order_management_list);
        // Injection must come after setContentView and before initView, which dereferences the
        // injected views.
        ViewUtils.inject(this);
        initView();
        // initData uses mAdapter, which initView creates, so this order is required.
        initData();
    }

    private void initView() {
        mTittle.setText("委托订单管理");
        mBackImage.setOnClickListener(this);
        mChooseAll.setOnClickListener(this);
        mDeleteAll.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh is off; the list is rebuilt only through initData, after a successful
        // cancel.
        mRecyclerView.setPullRefreshEnabled(false);
        // The activity is also passed as click listener, and onClick below handles the row ids
        // i_delete and i_choose, reading the row position from the view tags.
        mAdapter = new EntrustOrderManageAdapter(mData, this, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart++;
                getDataList();
            }
        });
    }

    private void initData() {
        // Order matters: selection and list are cleared and mStart reset before fetching, because
        // getDataList appends to mData rather than replacing it.
        mChooseAllState = false;
        mChooseAll.setChecked(mChooseAllState);
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        // Undoes the end-of-list state a previous load may have set.
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mStart));
        map.put("pageSize", "10");
        OkHttpUtils.postAsyn(Constant.AppEntrustList, map,
                new HttpCallback<EntrustListBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(EntrustListBean entrustListBean) {
                        super.onSuccess(entrustListBean);
                        if (entrustListBean.getStatusCode() == Constant.SUCCESS) {
                            // A missing or empty page, or a non-success status code, ends paging
                            // via setNoMore(true).
                            if (entrustListBean.obj.pageList != null && entrustListBean.obj.pageList.size() != 0) {
                                mRecyclerView.loadMoreComplete();
                                mTotalCount = entrustListBean.obj.totalCount;
                                for (EntrustListParam entrustListParam : entrustListBean.obj.pageList) {
                                    entrustListParam.setChooseState(mChooseAllState);
                                    mData.add(entrustListParam);
                                }
                                // Example: totalCount 23 gives pages of 10, 10 and 3; after the
                                // third, mData.size() is 23 and load-more stops.
                                if (mData.size() == mTotalCount) {
                                    mRecyclerView.setNoMore(true);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
    }

    private void deleteEntrust(EntrustDeleteParam entrustDeleteParam) {
        // The parameter is serialised to JSON before the dialog opens, so the request sends the
        // selection as it was at click time.
        String param = new Gson().toJson(entrustDeleteParam);
        new ConfirmDialog(context, "确定强制撤单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    OkHttpUtils.postAync(Constant.AppRepealentrust, param,
                            new HttpCallback<BaseBean>(context, getProgressDialog()) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    super.onSuccess(baseBean);
                                    ToastUtil.showToast(context, baseBean.getMessage());
                                    if (baseBean.getStatusCode() == Constant.SUCCESS) {
                                        // Only a success status reloads the list from page one; on
                                        // failure the toast shows the server message and the list
                                        // is left as is.
                                        initData();
                                    }
                                }
                            });
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.l_delete_all:
                // Only rows that are both selected and in tstate 0 or 3 are collected; selected
                // rows in any other state are left out without a message.
                List<EntrustDeleteParam> entrustDeleteParams = new ArrayList<>();
                for (EntrustListParam entrustListParam:mData){
                    if(entrustListParam.chooseState && (entrustListParam.tstate == 0||entrustListParam.tstate == 3)){
                        entrustDeleteParams.add(new EntrustDeleteParam(entrustListParam.id,entrustListParam.prductCode
                                ,entrustListParam.userId,entrustListParam.custId));
                    }
                }
                // When nothing qualifies, a toast is shown and no dialog opens.
                if (entrustDeleteParams.size() == 0){
                    ToastUtil.showToast(context,"请至少选中一个委托订单！");
                    return;
                }
                // The collected entries are wrapped in one EntrustDeleteParam built from the list,
                // so bulk and single cancel send the same shape.
                deleteEntrust(new EntrustDeleteParam(entrustDeleteParams));
                break;
            case R.id.i_delete:
                // Single cancel takes the row position from tag_first and sends a one-element
                // list.
                int deletePosition = (int) v.getTag(R.id.tag_first);
                List<EntrustDeleteParam> entrustDeleteParams1 = new ArrayList<>();
                entrustDeleteParams1.add(new EntrustDeleteParam(mData.get(deletePosition).id,mData.get(deletePosition).prductCode
                        ,mData.get(deletePosition).userId,mData.get(deletePosition).custId));
                deleteEntrust(new EntrustDeleteParam(entrustDeleteParams1));
                break;
            case R.id.l_choose_all:
                // Toggling applies to every loaded row, including rows whose tstate makes them
                // ineligible for bulk cancel.
                mChooseAllState =!mChooseAllState;
                mChooseAll.setChecked(mChooseAllState);
                for(EntrustListParam entrustListParam:mData){
                    entrustListParam.setChooseState(mChooseAllState);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.i_choose:
                int choosePosition = (int) v.getTag(R.id.tag_first);
                // tag_second holds the row's state before the click, so the new state is its
                // inverse.
                Boolean chooseState = (Boolean)v.getTag(R.id.tag_second);
                mData.get(choosePosition).setChooseState(!chooseState);
                // Select-all is recomputed: it is checked only when the number of selected
                // eligible rows equals the number of eligible rows. Example: 5 rows, 2 with tstate
                // 1, give cancellableCount 3, and selecting the other three makes chosenCount 3,
                // so the box is checked. With no eligible rows both counts are 0 and the box
                // becomes checked.
                int chosenCount = 0;
                for(EntrustListParam entrustListParam:mData){
                    if(entrustListParam.chooseState && (entrustListParam.tstate == 0 || entrustListParam.tstate == 3)){
                        chosenCount++;
                    }
                }
                int cancellableCount = mData.size();
                for(EntrustListParam entrustListParam:mData){
                    if(entrustListParam.tstate != 0 && entrustListParam.tstate != 3){
                        cancellableCount--;
                    }
                }
                if(chosenCount == cancellableCount){
                    mChooseAllState = true;
                }else{
                    mChooseAllState = false;
                }
                mChooseAll.setChecked(mChooseAllState);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
