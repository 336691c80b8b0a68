/*
 * Binds deposit or withdrawal applications into cards, picking the amount label from mType. Each
 * row shows the bank name, the amount rounded to two places, the status text and the application
 * time. The detail link opens CaseManageDetailActivity with the entry's id and the same mType, so
 * the detail screen receives the same kind of record.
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
import com.ellaren.qyhq.bean.CaseManageListParam;
import com.ellaren.qyhq.ui.activity.CaseManageDetailActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CaseManageListAdapter extends RecyclerView.Adapter<CaseManageListAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<CaseManageListParam> mData = new ArrayList<>();
    private int mType;// 1：充值，其他：提款

    /**
     * The caller's list is stored by reference, so entries the caller adds show up after it
     * notifies the adapter.
     */
    public CaseManageListAdapter(ArrayList<CaseManageListParam> mData, Activity activity, int mType) {
        this.mActivity = activity;
        this.mData = mData;
        this.mType = mType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mBankName.setText(mData.get(position).bankName);
        // Only mType 1 gets the deposit label; any other value gets the withdrawal label, both
        // with the amount rounded to two places by MathExtend.round.
        if (mType == 1)
            holder.mMoney.setText("充值金额(元)：" + MathExtend.round(mData.get(position).amount, 2));
        else
            holder.mMoney.setText("提款金额(元)：" + MathExtend.round(mData.get(position).amount, 2));
        holder.mState.setText("审核状态：" + mData.get(position).statusText);
        // addTime goes to stampToDate unscaled and is formatted down to seconds.
        holder.mTime.setText("申请时间：" + MathExtend.stampToDate(mData.get(position).addTime, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_case_manage_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder from one position at another.
        return position;
    }

    private String getContractStatus(int status) {
        switch (status) {
            case 0:
                return "草稿";
            case 1:
                return "待审核";
            case 2:
                return "审核通过";
            case 3:
                return "审核不通过";
        }
        return "";
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.i_bank_name)
        private TextView mBankName;

        @ViewInject(R.id.i_c_time)
        private TextView mTime;

        @ViewInject(R.id.i_c_state)
        private TextView mState;

        @ViewInject(R.id.i_c_money)
        private TextView mMoney;

        @ViewInject(R.id.i_look_detail)
        private TextView mLookDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // The whole row is registered as well, but onClick acts only on the detail link's id.
            itemView.setOnClickListener(this);
            mLookDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.i_look_detail:
                    Intent intent = new Intent(mActivity, CaseManageDetailActivity.class);
                    // The adapter position is reduced by one before indexing mData, so the hosting
                    // list must place one row ahead of the entries; position 1 maps to mData[0].
                    intent.putExtra("id", mData.get(getAdapterPosition() - 1).id);
                    intent.putExtra("type", mType);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    }
}
