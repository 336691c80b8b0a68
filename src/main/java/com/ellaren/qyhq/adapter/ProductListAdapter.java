/*
 * Lists products in a recycler list with two actions per row: opening the product's detail page
 * and, for products waiting to be warehoused, starting a warehouse-entry application.
 * onBindViewHolder turns productStatus and checkStatus into labels and decides whether the apply
 * button shows. Each holder's onClick opens the matching activity with the row's productId.
 */
package com.ellaren.qyhq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.ProductListParam;
import com.ellaren.qyhq.ui.activity.ProDetailWebActivity;
import com.ellaren.qyhq.ui.activity.ProWarehouseAddActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * com.ellaren.qyhq.adapter
 * 产品列表的显示
 */


public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<ProductListParam> mData = new ArrayList<>();

    public ProductListAdapter(ArrayList<ProductListParam> data, Activity activity) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.
                activity_product_list_item, parent, false);
        return new ProductListAdapter.ViewHolder(view);

    }

    /**
     * productStatus：0表示有效，其他显示为暂停交易
     * <p/>
     * checkStatus：0表示待审核，1表示审核通过，2表示不通过，3表示草稿，4表示待入库，5表示入库中
     */
    @Override
    public void onBindViewHolder(ProductListAdapter.ViewHolder holder, int position) {
        // The apply button is hidden first on every bind, and only checkStatus 4 (待入库) shows it
        // again below.
        holder.mWarehouseApply.setVisibility(View.GONE);
        holder.mName.setText(mData.get(position).productName);
        holder.mCode.setText("商品代码：" + mData.get(position).productId);
        // Only 0 counts as valid; any other value, e.g. 1, shows 暂停交易.
        if (mData.get(position).productStatus == 0) {
            holder.mNowState.setText("当前状态：有效");
        } else {
            holder.mNowState.setText("当前状态：暂停交易");
        }
        holder.mTime.setText("上市日期：" + MathExtend.stampToDate(mData.get(position).listingDate));

        // A checkStatus outside 0 to 5 matches no case and leaves the label's text as it was.
        switch (mData.get(position).checkStatus) {
            case 0:
                holder.mCheckState.setText("审核状态：待审核");
                break;
            case 1:
                holder.mCheckState.setText("审核状态：审核通过");
                break;
            case 2:
                holder.mCheckState.setText("审核状态：审核不通过");
                break;
            case 3:
                holder.mCheckState.setText("审核状态：草稿");
                break;
            case 4:
                holder.mCheckState.setText("审核状态：待入库");
                holder.mWarehouseApply.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.mCheckState.setText("审核状态：入库中");
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a recycled holder is reused only for the row
        // at the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.i_now_state)
        private TextView mNowState;
        @ViewInject(R.id.i_pro_name)
        private TextView mName;
        @ViewInject(R.id.i_pro_code)
        private TextView mCode;
        @ViewInject(R.id.i_pro_time)
        private TextView mTime;
        @ViewInject(R.id.i_look_detail)
        private TextView mLookDetail;
        @ViewInject(R.id.i_check_state)
        private TextView mCheckState;
        @ViewInject(R.id.i_warehouse_apply)
        private TextView mWarehouseApply;

        public ViewHolder(View view) {
            super(view);
            // Injection must come before the listeners are set on the buttons, or those fields
            // would still be null.
            ViewUtils.inject(this, itemView);
            view.setOnClickListener(this);
            // The row, the apply button and the detail button all call onClick, which acts only on
            // the two button ids.
            mWarehouseApply.setOnClickListener(this);
            mLookDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.i_look_detail:
                    // Both actions pass the productId of the entry at adapter position minus one
                    // and differ only in the activity they open.
                    mActivity.startActivity(new Intent(mActivity, ProDetailWebActivity.class)
                            .putExtra("productId", mData.get(getAdapterPosition() - 1).productId));
                    break;
                case R.id.i_warehouse_apply:
                    mActivity.startActivity(new Intent(mActivity, ProWarehouseAddActivity.class)
                            .putExtra("productId", mData.get(getAdapterPosition() - 1).productId));
                    break;
            }

        }

    }


}
