/*
 * Shows outbound warehouse requests in a recycler list and opens the detail screen for a tapped
 * request. onBindViewHolder fills each row's texts and uses getApplicationStatus for the state
 * label. The holder sends detail taps to the detail activity with that request's outWarehouseId.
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
import com.ellaren.qyhq.bean.OutWareManageListParam;
import com.ellaren.qyhq.ui.activity.OutWareDetailWebActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * com.ellaren.qyhq.adapter
 * 出库列表
 */

public class OutWareManageListAdapter extends RecyclerView.Adapter<OutWareManageListAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<OutWareManageListParam> mData = new ArrayList<>();

    public OutWareManageListAdapter(ArrayList<OutWareManageListParam> data, Activity activity) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public OutWareManageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.
                activity_out_ware_manage_list_item, parent, false);
        return new OutWareManageListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(OutWareManageListAdapter.ViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).productName);
        holder.mTakeCode.setText("提货单号：" + mData.get(position).deliveryNo);
        // Only the outbound number is null-checked; a null value shows the label with nothing
        // after it.
        holder.mOutCode.setText("出库单号：" + (mData.get(position).outWarehouseNum!= null ?
                mData.get(position).outWarehouseNum :""));
        holder.mProCde.setText("商品代码：" + mData.get(position).productId);
        holder.mProNum.setText("出库数量：" + mData.get(position).deliveryNum);
        holder.mState.setText("状态：" + getApplicationStatus(mData.get(position).applicationState));
        holder.mAddTime.setText("添加时间：" + MathExtend.stampToDate(mData.get(position).addTime));
    }

    /**
     * 0为制单，1为制单待审核，2为仓库审核通过，3为仓库审核不通过
     * @param applicationState 出库申请状态
     */
    private String getApplicationStatus(int applicationState) {
        String content = "";
        // States other than 0 to 3 return the empty string, so the row shows just 状态：; e.g. 2
        // gives 仓库审核通过.
        switch (applicationState) {
            case 0:
                content = "制单中";
                break;
            case 1:
                content = "制单待审核";
                break;
            case 2:
                content = "仓库审核通过";
                break;
            case 3:
                content = "仓库审核不通过";
                break;
        }
        return content;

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
        @ViewInject(R.id.i_take_code)
        private TextView mTakeCode;
        @ViewInject(R.id.i_state)
        private TextView mState;
        @ViewInject(R.id.i_out_code)
        private TextView mOutCode;
        @ViewInject(R.id.i_pro_name)
        private TextView mName;
        @ViewInject(R.id.i_pro_code)
        private TextView mProCde;
        @ViewInject(R.id.i_pro_num)
        private TextView mProNum;
        @ViewInject(R.id.i_add_time)
        private TextView mAddTime;
        @ViewInject(R.id.i_look_detail)
        private TextView mLookDetail;

        public ViewHolder(View view) {
            super(view);
            // Injection must come before the listener is set on mLookDetail, or the field would
            // still be null.
            ViewUtils.inject(this, itemView);
            // The row and the detail button both call onClick, but only the detail button's id has
            // a case there.
            view.setOnClickListener(this);
            mLookDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.i_look_detail:
                    // Passes the outWarehouseId of the entry at adapter position minus one.
                    mActivity.startActivity(new Intent(mActivity, OutWareDetailWebActivity.class)
                            .putExtra("outWarehouseId", mData.get(getAdapterPosition() - 1).outWarehouseId));
                    break;
            }

        }

    }


}
