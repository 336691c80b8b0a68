/*
 * Binds completed trade records into cards showing order, product, quantities, prices, both
 * parties and trade time. buyOrSell picks which side's entrust number and fee appear: 0 selects
 * the buy side and any other value the sell side. The detail link opens OrderDetailWebActivity
 * with the row's orderId.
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
import com.ellaren.qyhq.bean.MyOrderListParam;
import com.ellaren.qyhq.ui.activity.OrderDetailWebActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MyOrderManageAdapter extends RecyclerView.Adapter<MyOrderManageAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<MyOrderListParam> mData = new ArrayList<>();

    public MyOrderManageAdapter(ArrayList<MyOrderListParam> mData, Activity activity) {
        this.mActivity = activity;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).productName);
        holder.mOrderCode.setText("订单号：" + mData.get(position).orderId);
        holder.mProcode.setText("商品代码：" + mData.get(position).productCode);
        holder.mNum.setText("数量：" + mData.get(position).quantity);
        holder.mInWareNum.setText("入库数量：" + mData.get(position).warehousingQuantity);
        // Unit price and total are both rounded to two places by MathExtend.round before display.
        holder.mSinglePrice.setText("单价(元)：" + MathExtend.round(mData.get(position).unitcost, 2));
        holder.mAllPrice.setText("总额(元)：" + MathExtend.round(mData.get(position).amount, 2));
        // Example: buyOrSell 0 shows entrustBuyId with buyFee, while 1 shows entrustSellId with
        // sellFee.
        if (mData.get(position).buyOrSell == 0) {
            holder.mEntrustNo.setText("委托编号：" + mData.get(position).entrustBuyId);
            holder.mServiceCharge.setText("手续费(元)：" + MathExtend.round(mData.get(position).buyFee, 2));
        } else {
            holder.mEntrustNo.setText("委托编号：" + mData.get(position).entrustSellId);
            holder.mServiceCharge.setText("手续费(元)：" + MathExtend.round(mData.get(position).sellFee, 2));
        }
        holder.mBuyName.setText("买方：" + mData.get(position).buyCustName);
        holder.mSellName.setText("卖方：" + mData.get(position).sellCustName);
        // dealTime is scaled by 1000 before formatting, so 1700 becomes 1700000.
        holder.mTime.setText("成交时间：" + MathExtend.stampToDate(String.valueOf(mData.get(position).dealTime * 1000), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_my_order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are created per position rather than
        // reused across rows.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.i_pro_name)
        private TextView mName;

        @ViewInject(R.id.i_order_code)
        private TextView mOrderCode;

        @ViewInject(R.id.i_pro_code)
        private TextView mProcode;

        @ViewInject(R.id.i_num)
        private TextView mNum;

        @ViewInject(R.id.i_in_ware_num)
        private TextView mInWareNum;

        @ViewInject(R.id.i_single_price)
        private TextView mSinglePrice;

        @ViewInject(R.id.i_all_price)
        private TextView mAllPrice;

        @ViewInject(R.id.i_service_charge)
        private TextView mServiceCharge;

        @ViewInject(R.id.i_buy_name)
        private TextView mBuyName;

        @ViewInject(R.id.i_sell_name)
        private TextView mSellName;

        @ViewInject(R.id.i_time)
        private TextView mTime;

        @ViewInject(R.id.i_entrust_no)
        private TextView mEntrustNo;

        @ViewInject(R.id.i_look_detail)
        private TextView mLookDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // The row is registered too, but onClick handles only the detail link's id, so a tap
            // elsewhere on the row does nothing.
            itemView.setOnClickListener(this);
            mLookDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.i_look_detail:
                    mActivity.startActivity(new Intent(mActivity, OrderDetailWebActivity.class)
                            .putExtra("orderId", mData.get(getAdapterPosition() - 1).orderId));
                    break;
            }
        }
    }
}
