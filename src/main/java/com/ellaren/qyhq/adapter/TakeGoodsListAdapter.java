/*
 * Shows delivery (提货) orders in a RecyclerView, one card per TakeGoodsListParam, with a status
 * label and action buttons that appear only in certain application states. Binding reads mData by
 * position. Clicks inside a row are routed by view id. The detail button starts a web activity
 * from here, while cancel and out-of-warehouse requests are handed to the takeGoodsBack callback
 * supplied by the host. The list is stored by reference, so the host changes it and then notifies
 * the adapter.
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
import com.ellaren.qyhq.bean.TakeGoodsListParam;
import com.ellaren.qyhq.ui.activity.TakeGoodsDetailWebActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class TakeGoodsListAdapter extends RecyclerView.Adapter<TakeGoodsListAdapter.ViewHolder> {
	private Activity mActivity;
	private ArrayList<TakeGoodsListParam> mData = new ArrayList<>();
	private takeGoodsBack mBack;//注销提货、出仓申请点击事件返回

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up after a notify
	 * call. The callback is what the cancel and out-warehouse buttons invoke.
	 */
	public TakeGoodsListAdapter(ArrayList<TakeGoodsListParam> mData, Activity mActivity, takeGoodsBack back){
		this.mActivity = mActivity;
		this.mData = mData;
		this.mBack = back;
	}
	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Both action buttons are hidden on every bind so a reused holder cannot keep buttons
		// shown for an earlier row. The checks below turn them back on.
		holder.mCancleTak.setVisibility(View.GONE);
		holder.mOutWarehouse.setVisibility(View.GONE);
		holder.mName.setText(mData.get(position).productName);
		holder.mOrderCode.setText("订单号："+mData.get(position).orderId);
		holder.mTakeCode.setText("提货单号："+mData.get(position).deliveryNo);
		holder.mTakeNum.setText("提货数量："+mData.get(position).deliveryNum);
		holder.mTakeTime.setText("提货时间："+ MathExtend.stampToDate(mData.get(position).deliveryTime));//提货日期
		// Only state 3 (cancelled) has a cancel time to format. Every other state prints a fixed
		// "none" text.
		if(mData.get(position).applicationState == 3)
			holder.mCancleTime.setText("注销时间："+ MathExtend.stampToDate(mData.get(position).cancelTime));
		else
			holder.mCancleTime.setText("注销时间：无");
		holder.mTakeState.setText("提货单状态："+getApplicationStatus(mData.get(position).applicationState));
		// States 0, 1 and 2 (pending, approved, rejected) still offer cancelling the delivery.
		if(mData.get(position).applicationState < 3){
			holder.mCancleTak.setVisibility(View.VISIBLE);
		}
		// The out-warehouse button needs state 6 and no outWarehouseId yet. Once an id is set, or
		// the state is anything else, it stays hidden.
		if(mData.get(position).applicationState == 6 && mData.get(position).outWarehouseId == null){
			holder.mOutWarehouse.setVisibility(View.VISIBLE);
		}

	}

	//在这个里面告诉他item的type 如果用不到的话可以直接忽略这个方法
	//要是相同的把所有type给为0，几个就是指几个种。
	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, but onCreateViewHolder ignores viewType and
		// inflates the same layout for all of them.
		return position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_take_goods_list_item,parent,false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@ViewInject(R.id.i_pro_name)
		private TextView mName;
		@ViewInject(R.id.i_take_code)
		private TextView mTakeCode;
		@ViewInject(R.id.i_cancle_time)
		private TextView mCancleTime;
		@ViewInject(R.id.i_order_code)
		private TextView mOrderCode;
		@ViewInject(R.id.i_take_num)
		private TextView mTakeNum;
		@ViewInject(R.id.i_take_time)
		private TextView mTakeTime;
		@ViewInject(R.id.i_take_state)
		private TextView mTakeState;
		@ViewInject(R.id.i_look_detail)
		private TextView mLookDetail;
		@ViewInject(R.id.i_out_warehouse)
		private TextView mOutWarehouse;
		@ViewInject(R.id.i_cancle_take)
		private TextView mCancleTak;


		public ViewHolder(View view) {
			super(view);
			// Fills the @ViewInject fields from itemView. It must run before the listener calls
			// below, which dereference those fields.
			ViewUtils.inject(this,itemView);
			view.setOnClickListener(this);
			mCancleTak.setOnClickListener(this);
			mOutWarehouse.setOnClickListener(this);
			mLookDetail.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The data index is the adapter position minus one, so a click in the row at adapter
			// position 1 reads mData.get(0). A click on the row root matches no case and does
			// nothing.
			switch (view.getId()){
				case R.id.i_look_detail://查看详情
					mActivity.startActivity(new Intent(mActivity, TakeGoodsDetailWebActivity.class).putExtra("deliveryApplicationId",mData.get(getAdapterPosition()-1).deliveryApplicationId));
					break;
				case R.id.i_cancle_take://注销提货
					mBack.cancleTakeGoods(mData.get(getAdapterPosition()-1).deliveryApplicationId);
					break;
				case R.id.i_out_warehouse://出仓申请
					mBack.outWarehouse(mData.get(getAdapterPosition()-1).deliveryNo,
							mData.get(getAdapterPosition()-1).productName,
							mData.get(getAdapterPosition()-1).productId,
							mData.get(getAdapterPosition()-1).deliveryNum);

					break;
			}
		}
	}
	/**
	 * Maps an applicationState code to its Chinese label, e.g. 4 gives "已出库". Codes outside 0–8
	 * return an empty string, so the status line shows only its prefix.
	 */
	private String getApplicationStatus(int i){
		String s = "";
		switch (i){
			case 0:
				s = "待审核";
				break;
			case 1:
				s = "审核通过";
				break;
			case 2:
				s = "审核不通过";
				break;
			case 3:
				s = "已取消";
				break;
			case 4:
				s = "已出库";
				break;
			case 5:
				s = "已支付";
				break;
			case 6:
				s = "支付审核通过";
				break;
			case 7:
				s = "出库申请中";
				break;
			case 8:
				s = "支付审核不通过";
				break;
		}
		return s;
	}


	/**
	 * Host-side handlers for the two row actions. The adapter passes only identifiers and
	 * quantities taken from the clicked row's TakeGoodsListParam.
	 */
	public interface takeGoodsBack{
		void cancleTakeGoods(String deliveryApplicationId);//注销提货
		void outWarehouse(String deliveryNo, String productName, String productId, String deliveryNum);//出仓申请
	}
}
