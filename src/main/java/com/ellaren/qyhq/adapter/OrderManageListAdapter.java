/*
 * Binds sales-contract rows to a recycler list and sends taps on them to contract screens. The
 * constructor fixes the viewing side (mType) and reads the user's role from preferences once.
 * onBindViewHolder fills the texts and shows the seal or confirm button only when role, contract
 * status and signing state allow it, with getContractStatus building the state label. Each holder
 * listens to its own row and buttons, picks a detail URL by mType and opens a detail, confirm or
 * seal screen for the tapped contract.
 */
package com.ellaren.qyhq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.OrderManageListParam;
import com.ellaren.qyhq.ui.activity.ContractDetailWebActivity;
import com.ellaren.qyhq.ui.activity.ContractSealWebActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.PreferUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * com.ellaren.qyhq.adapter
 * 销售订单的列表展示
 */

public class OrderManageListAdapter extends RecyclerView.Adapter<OrderManageListAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<OrderManageListParam> mData = new ArrayList<>();
    private int mCustRege;
    /**
     * 1 picks the buyer detail URL, any other value picks the seller URL; it also sets mValue.
     */
    private int mType;
    private int mValue;//与mCustRege比较的角色值，mType为1时是0，否则是1

    public OrderManageListAdapter(ArrayList<OrderManageListParam> data, Activity activity, int type) {
        this.mActivity = activity;
        this.mData = data;
        this.mType = type;
        // Defaults to -1 when no role is stored, which matches neither seal rule below, because
        // mValue is 0 or 1 and the other rule needs 4.
        mCustRege = PreferUtil.getPrefInt(mActivity, Constant.MY_CUSTREGE, -1);
        if (mType == 1)
            mValue = 0;
        else
            mValue = 1;
    }

    @Override
    public OrderManageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.
                activity_order_manage_list_item, parent, false);
        return new OrderManageListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(OrderManageListAdapter.ViewHolder holder, int position) {
        // Both buttons are hidden on every bind so that one shown in an earlier binding does not
        // stay visible; the checks below show them again when they apply.
        holder.mSureContract.setVisibility(View.GONE);
        holder.mContractSeal.setVisibility(View.GONE);

        holder.mContractNo.setText(mData.get(position).contractNo);
        holder.mContractState.setText(getContractStatus(mData.get(position).contractStatus, mData.get(position).whetherSign,
                mData.get(position).type));
        holder.mName.setText("产品名称：" + mData.get(position).productName);
        holder.mProNum.setText("数量：" + mData.get(position).quantity);
        holder.mAllMoney.setText("金额(元)：" + MathExtend.round(mData.get(position).orderPrice,2));
        holder.mSinglePrice.setText("单价(元)：" + MathExtend.round(mData.get(position).unitPrice,2));
        holder.mSellName.setText("卖方：" + mData.get(position).saleCustName);
        holder.mBuyName.setText("买方：" + mData.get(position).buyCustName);
        holder.mAddDate.setText("日期：" + MathExtend.stampToDate(mData.get(position).contractStateDate));

        //用印按钮只在当前角色可用印的状态下显示
        if(mCustRege == mValue){
                // Matching role: shown for approved contracts (status 2) whose whetherSign is 0 or
                // 1; e.g. with mType 1 and role 0, whetherSign 1 shows the button and whetherSign
                // 2 hides it.
                if (mData.get(position).contractStatus == 2 &&
                        (mData.get(position).whetherSign == 0 ||
                                mData.get(position).whetherSign == 1)) {
                    holder.mContractSeal.setVisibility(View.VISIBLE);
                }
        }else if(mCustRege == 4) {
            // Role 4 uses the other pair, status 2 with whetherSign 0 or 2, so whetherSign 1 keeps
            // the button hidden.
            if (mData.get(position).contractStatus == 2 &&
                    (mData.get(position).whetherSign == 0 ||
                            mData.get(position).whetherSign == 2)) {
                holder.mContractSeal.setVisibility(View.VISIBLE);
            }
        }

        // Confirm shows only for contracts awaiting review (status 1) whose suppId equals the
        // stored customer id; a null suppId never matches, since equals is called on the stored
        // value.
        if(mData.get(position).contractStatus == 1&&
                PreferUtil.getPrefString(mActivity,Constant.MY_CUSTID,"").equals(mData.get(position).suppId)){
                holder.mSureContract.setVisibility(View.VISIBLE);
        }

    }


    /**
     * @param state 合同状态  0=草稿，1=待审核，2=审核通过，3=审核不通过，4=合同已完成
     * @param sealState 用印状态，与type一起判断哪一方已经签了合同
     * @param type 合同类型
     * @return 状态文字
     */
    private String getContractStatus(int state, int sealState, int type) {
        String content = "";
        // Codes outside 0 to 4 match no case and return the empty string.
        switch (state) {
            case 0:
                content = "草稿";
                break;
            case 1:
                content = "待审核";
                break;
            case 2:
                content = "审核通过";
                    // For an approved contract, sealState and type together name the side that
                    // signed: sealState 1 means the seller for type 1 and the buyer for type 2,
                    // and sealState 2 means the reverse; e.g. state 2, sealState 2, type 1 gives
                    // 买方已签署合同, while any other sealState keeps 审核通过.
                    if (sealState == 1 && type == 1) {
                        content = "卖方已签署合同";
                    } else if (sealState == 1 && type == 2) {
                        content = "买方已签署合同";
                    }else if(sealState == 2 && type == 1){
                        content = "买方已签署合同";
                    }else if(sealState == 2 && type == 2){
                        content = "卖方已签署合同";
                    }
                break;
            case 3:
                content = "审核不通过";
                break;
            case 4:
                content = "合同已完成";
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
        // Gives each position its own view type, so RecyclerView hands a recycled holder only to
        // the row at the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.i_contract_no)
        private TextView mContractNo;
        @ViewInject(R.id.i_contract_state)
        private TextView mContractState;
        @ViewInject(R.id.i_pro_name)
        private TextView mName;

        @ViewInject(R.id.i_pro_num)
        private TextView mProNum;

        @ViewInject(R.id.i_all_money)
        private TextView mAllMoney;

        @ViewInject(R.id.i_single_price)
        private TextView mSinglePrice;

        @ViewInject(R.id.i_sell_name)
        private TextView mSellName;

        @ViewInject(R.id.i_buy_name)
        private TextView mBuyName;

        @ViewInject(R.id.i_add_date)
        private TextView mAddDate;

        @ViewInject(R.id.i_look_detail)
        private TextView mLookDetail;

        @ViewInject(R.id.i_contract_seal)
        private TextView mContractSeal;

        @ViewInject(R.id.i_sure_contract)
        private TextView mSureContract;

        public ViewHolder(View view) {
            super(view);
            // The annotated TextViews must be injected before the listeners are set, or the fields
            // would still be null.
            ViewUtils.inject(this, itemView);
            // The row and three buttons all report to onClick, which tells them apart by view id.
            view.setOnClickListener(this);
            mLookDetail.setOnClickListener(this);
            mSureContract.setOnClickListener(this);
            mContractSeal.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            String url;
            // The URL is built on every click, before the switch, from the buyer or seller detail
            // prefix plus the contractId of the entry at adapter position minus one.
            if (mType == 1)
                //买方
                url = Constant.AppBuyContrDetail
                        + mData.get(getAdapterPosition() - 1).contractId;
            else
                //卖方
                url = Constant.AppSellContrDetail
                        + mData.get(getAdapterPosition() - 1).contractId;
            switch (id) {
                case R.id.i_look_detail:
                // Draft, pending or rejected contracts (0, 1, 3) open the built detail URL, and
                // any other status opens the row's viewpdfUrl; seal is 0 here and 1 for the
                // confirm button.
                if (mData.get(getAdapterPosition()-1).contractStatus == 0 ||
                        mData.get(getAdapterPosition()-1).contractStatus == 1 ||
                        mData.get(getAdapterPosition()-1).contractStatus == 3)
                    mActivity.startActivity(new Intent(mActivity, ContractDetailWebActivity.class)
                            .putExtra("jspUrl", url).putExtra("seal",0).
                                    putExtra("type",mType).putExtra("contractId",mData.get(getAdapterPosition()-1).contractId));

                else{

                    mActivity.startActivity(new Intent(mActivity, ContractDetailWebActivity.class)
                            .putExtra("jspUrl", mData.get(getAdapterPosition()-1).viewpdfUrl)
                            .putExtra("seal",0).putExtra("type",mType).putExtra("contractId",mData.get(getAdapterPosition()-1).contractId));
                }
                    break;
                case R.id.i_contract_seal:
                    // The seal screen gets only the contract id.
                    mActivity.startActivity(new Intent(mActivity, ContractSealWebActivity.class)
                            .putExtra("contractId", mData.get(getAdapterPosition() - 1).contractId));
                    break;
                case R.id.i_sure_contract:
                    // Uses the same status split as the detail case but sets seal to 1.
                    if (mData.get(getAdapterPosition()-1).contractStatus == 0 ||
                            mData.get(getAdapterPosition()-1).contractStatus == 1 ||
                            mData.get(getAdapterPosition()-1).contractStatus == 3)
                        mActivity.startActivity(new Intent(mActivity, ContractDetailWebActivity.class)
                                .putExtra("jspUrl", url).putExtra("seal",1).
                                        putExtra("type",mType).putExtra("contractId",mData.get(getAdapterPosition()-1).contractId));

                    else{

                        mActivity.startActivity(new Intent(mActivity, ContractDetailWebActivity.class)
                                .putExtra("jspUrl", mData.get(getAdapterPosition()-1).viewpdfUrl)
                                .putExtra("seal",1).putExtra("type",mType).putExtra("contractId",mData.get(getAdapterPosition()-1).contractId));
                    }
                    break;
        }


        }

    }


}
