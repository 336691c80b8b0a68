/*
 * Renders entrusted orders as cards with status, product, price and quantities. Only orders whose
 * tstate is 0 or 3 show the delete button and the selection checkbox. Both controls share one
 * click listener supplied by the owner, which identifies the row and its choice from tags set
 * during binding.
 */
package com.ellaren.qyhq.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.EntrustListParam;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class EntrustOrderManageAdapter extends RecyclerView.Adapter<EntrustOrderManageAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<EntrustListParam> mData = new ArrayList<>();
    /**
     * Attached once per holder in onCreateViewHolder; it must read R.id.tag_first for the position
     * and R.id.tag_second for the checkbox state.
     */
    private View.OnClickListener mClickListener;

    public EntrustOrderManageAdapter(ArrayList<EntrustListParam> mData, Activity activity, View.OnClickListener clickListener) {
        this.mActivity = activity;
        this.mData = mData;
        this.mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The check comes from chooseState, so the owner must toggle the data rather than the view
        // for the choice to survive rebinding.
        holder.mChoose.setChecked(mData.get(position).chooseState);
        holder.mState.setText(mData.get(position).stateName);
        holder.mName.setText(mData.get(position).prductName);
        holder.mNo.setText("委托单号：" + mData.get(position).id);
        holder.mCode.setText("商品代码：" + mData.get(position).prductCode);
        holder.mBuyOrSell.setText("购/售：" + mData.get(position).buyOrSellName);
        holder.mEntrustPrice.setText("委托价格：" + MathExtend.thousandthNum(mData.get(position).unitPrice));
        holder.mNum.setText("数量：" + mData.get(position).entrustNum);
        // Unfilled amount is the entrusted count minus the filled quantity; 100 entrusted with 30
        // filled shows 70.
        holder.mNodealNum.setText("未成交数量：" + MathExtend.subtract(mData.get(position).entrustNum, mData.get(position).quantity));
        // The stored timestamp is scaled by 1000 before formatting, so 1700 becomes 1700000.
        holder.mTime.setText("委托时间：" + MathExtend.stampToDate(String.valueOf(mData.get(position).entrustTimestamp * 1000), "yyyy-MM-dd HH:mm:ss"));
        if (mData.get(position).tstate == 0 || mData.get(position).tstate == 3) {
            holder.mDelete.setVisibility(View.VISIBLE);
            holder.mChoose.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so hidden controls take no space in the card.
            holder.mDelete.setVisibility(View.GONE);
            holder.mChoose.setVisibility(View.GONE);
        }
        // Tags are rewritten on every bind so the shared listener always sees this row's current
        // position and choice.
        holder.mDelete.setTag(R.id.tag_first, position);
        holder.mChoose.setTag(R.id.tag_first, position);
        holder.mChoose.setTag(R.id.tag_second, mData.get(position).chooseState);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_entrust_order_manage_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mDelete.setOnClickListener(mClickListener);
        viewHolder.mChoose.setOnClickListener(mClickListener);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.i_state)
        private TextView mState;

        @ViewInject(R.id.i_pro_name)
        private TextView mName;

        @ViewInject(R.id.i_pro_code)
        private TextView mCode;

        @ViewInject(R.id.i_entrust_time)
        private TextView mTime;

        @ViewInject(R.id.i_buy_or_sell)
        private TextView mBuyOrSell;

        @ViewInject(R.id.i_entrust_price)
        private TextView mEntrustPrice;

        @ViewInject(R.id.i_entrust_num)
        private TextView mNum;

        @ViewInject(R.id.i_no_deal_num)
        private TextView mNodealNum;

        @ViewInject(R.id.i_delete)
        private TextView mDelete;

        @ViewInject(R.id.i_choose)
        private CheckBox mChoose;

        @ViewInject(R.id.i_entrust_no)
        private TextView mNo;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
