/*
 * Lists warehouse-entry (入库) applications in a RecyclerView, one card per WarehouseListParam. Each
 * card shows the product, numbers, people and a state label chosen from applicationState. The
 * detail button opens a detail web page. The receipt button is visible only in state 8 and opens a
 * receipt web page. Both buttons pass the row's storageApplicationId as an intent extra. There is
 * no callback to the host: every action starts an activity directly.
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
import com.ellaren.qyhq.bean.WarehouseListParam;
import com.ellaren.qyhq.ui.activity.WarehouseDetailWebActivity;
import com.ellaren.qyhq.ui.activity.WarehouseReceiptWebActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class WarehouseManageAdapter extends RecyclerView.Adapter<WarehouseManageAdapter.ViewHolder> {
	private Activity mActivity;
	private ArrayList<WarehouseListParam> mData = new ArrayList<>();

	/**
	 * The caller's list is held by reference, so the host refills it and then notifies the
	 * adapter.
	 */
	public WarehouseManageAdapter(ArrayList<WarehouseListParam> mData, Activity mActivity){
		this.mActivity = mActivity;
		this.mData = mData;
	}
	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Hidden on every bind so a reused holder shows the receipt button only when this row's
		// state is 8.
		holder.mLookReceipt.setVisibility(View.GONE);
		holder.mName.setText(mData.get(position).productName);
		holder.mNo.setText("入库单号："+mData.get(position).receiptNumber);
		holder.mCode.setText("商品代码："+mData.get(position).productId);
		// There is no default branch, so for a code outside 0–8, mState keeps whatever text the
		// view held before.
		switch (mData.get(position).applicationState){
			case 0:
				holder.mState.setText("入库状态：待审核");
				break;
			case 1:
				holder.mState.setText("入库状态：平台审核通过");
				break;
			case 2:
				holder.mState.setText("入库状态：平台审核不通过");
				break;
			case 3:
				holder.mState.setText("入库状态：制单待审核");
				break;
			case 4:
				holder.mState.setText("入库状态：市场管理员审核通过");
				break;
			case 5:
				holder.mState.setText("入库状态：市场管理员审核不通过");
				break;
			case 6:
				holder.mState.setText("入库状态：仓库审核通过");
				break;
			case 7:
				holder.mState.setText("入库状态：仓库审核不通过");
				break;
			case 8:
				// State 8 (receipt generated) is the only state that reveals the receipt button.
				holder.mLookReceipt.setVisibility(View.VISIBLE);
				holder.mState.setText("入库状态：已生成回执单");
				break;
		}
		holder.mNum.setText("入库数量："+mData.get(position).storageNum);
		holder.mTime.setText("入库时间："+ MathExtend.stampToDate(mData.get(position).addTime));//入库日期
		holder.mPerson.setText("制单员："+mData.get(position).writeDocShowName);
		//仓库审核员
		holder.mWarehouseAuditor.setText("仓库审核员："+mData.get(position).warehouseReviewShowName);
		//市场审核员
		holder.mMarketAuditor.setText("市场审核员："+mData.get(position).marketReviewShowName);
	}

	//在这个里面告诉他item的type 如果用不到的话可以直接忽略这个方法
	//要是相同的把所有type给为0，几个就是指几个种。
	@Override
	public int getItemViewType(int position) {
		// Each position has its own view type, while onCreateViewHolder inflates the same layout
		// for all of them.
		return position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_warehouse_manage_list_item,parent,false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@ViewInject(R.id.i_pro_name)
		private TextView mName;
		@ViewInject(R.id.i_pro_code)
		private TextView mCode;
		@ViewInject(R.id.i_in_warehouse_no)
		private TextView mNo;
		@ViewInject(R.id.i_in_warehouse_state)
		private TextView mState;
		@ViewInject(R.id.i_in_warehouse_num)
		private TextView mNum;
		@ViewInject(R.id.i_in_warehouse_time)
		private TextView mTime;
		@ViewInject(R.id.i_make_person)
		private TextView mPerson;
		@ViewInject(R.id.i_warehouse_auditor)
		private TextView mWarehouseAuditor;
		@ViewInject(R.id.i_market_auditor)
		private TextView mMarketAuditor;
		@ViewInject(R.id.i_look_detail)
		private TextView mLookDetail;
		@ViewInject(R.id.i_look_receipt)
		private TextView mLookReceipt;


		public ViewHolder(View view) {
			super(view);
			// Injection fills the fields first. Setting listeners before this would dereference
			// unset fields.
			ViewUtils.inject(this,itemView);
			view.setOnClickListener(this);
			mLookReceipt.setOnClickListener(this);
			mLookDetail.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Clicks on the row root match neither id and are ignored.
			switch (view.getId()){
				case R.id.i_look_detail://查看详情
					// The list index is the adapter position minus one, e.g. the row at position 3
					// opens the application stored at mData.get(2).
					mActivity.startActivity(new Intent(mActivity, WarehouseDetailWebActivity.class).putExtra("storageApplicationId",mData.get(getAdapterPosition() - 1).storageApplicationId));
					break;
				case R.id.i_look_receipt://查看回执单
					mActivity.startActivity(new Intent(mActivity, WarehouseReceiptWebActivity.class).putExtra("storageApplicationId",mData.get(getAdapterPosition() - 1).storageApplicationId));
					break;
			}
		}
	}
}
