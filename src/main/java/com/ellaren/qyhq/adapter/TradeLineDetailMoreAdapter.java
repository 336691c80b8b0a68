/*
 * Feeds one ListView that shows three kinds of trade detail rows (positions, orders and deal
 * summaries) in the same eight-column item layout. mDataType decides which bean class each element
 * of mData is cast to in getView, and what each column means, so the list's contents must match
 * the current type. The host switches type with setType, which empties the shared list, then
 * refills that same list and notifies again. Adding items of another class before calling setType
 * makes the cast in getView fail.
 */
package com.ellaren.qyhq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.DealSumsParam;
import com.ellaren.qyhq.bean.PositionOrderParam;
import com.ellaren.qyhq.bean.TradeOrderParam;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class TradeLineDetailMoreAdapter extends BaseAdapter{
	private Context mContext;
	private int mDataType = 1;//1 = 持仓  2 = 委托单  3 = 成交汇总
	private ArrayList<Object> mData = new ArrayList<Object>();
	
	/**
	 * Holds the caller's list by reference, so the clear in setType empties the caller's list too.
	 */
	public TradeLineDetailMoreAdapter(Context context, ArrayList<Object> data){
		this.mContext = context;
		this.mData = data;
	}
	public void setType(int type){
		mDataType =type;
		// Clearing before notifying keeps getView from casting old elements to the new type's
		// class.
		mData.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated, and its holder stored as the tag, only when the ListView has no
		// old view to recycle.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_detail, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets every column, including clearing mTvEight, because a recycled row may
		// still hold text from another type. A type other than 1, 2 or 3 leaves the row's old
		// contents as they were.
		if(mDataType == 1){
			PositionOrderParam order = (PositionOrderParam) mData.get(position);
			holder.mProductCode.setText(order.productId);
			holder.mProductName.setText(order.productName);
			holder.mTvOne.setText(order.quantity);//持仓数量
			holder.mTvTwo.setText(MathExtend.round(order.avePrice,2));//持仓均价
			holder.mTvThree.setText(MathExtend.round(order.payGoods,2));//可提货
			holder.mTvFour.setText(order.usableNum);//可平仓
			holder.mTvFive.setText(MathExtend.round(order.profitLoss,2));//盈亏
			holder.mTvSix.setText(MathExtend.round(order.profitLossRatio,2));//盈亏比例
			holder.mTvSeven.setText(MathExtend.round(order.marketval,2));//最新市值
			holder.mTvEight.setText("");
			// Position rows use seven columns. The fifth column is shown and the block held by
			// mFourLiView is hidden.
			holder.mTvFive.setVisibility(View.VISIBLE);
			holder.mFourLiView.setVisibility(View.GONE);
		}else if(mDataType ==2){
			TradeOrderParam.TradeOrderObj order = (TradeOrderParam.TradeOrderObj) mData.get(position);
			holder.mProductCode.setText(order.getProductCode());
			holder.mProductName.setText(order.getProductName());
			holder.mTvOne.setText(MathExtend.round(order.getUnitcost(),2));//单价
			holder.mTvTwo.setText(order.getQuantity());//委托数量
			holder.mTvThree.setText(MathExtend.round(order.getAmount(),2));//金额
			holder.mTvFour.setText(MathExtend.round(order.getBuyFee(),2));//单边费用
			holder.mTvFive.setText(MathExtend.round(order.getProfitLoss(),2));//定盈
			// Appending "000" to the time string multiplies its value by 1000 before it is
			// formatted as hours, minutes and seconds.
			holder.mTvSix.setText(MathExtend.stampToDate(order.getDealTime()+"000","HH:mm:ss"));//时间
			holder.mTvSeven.setText(order.getOrderType());//类型
			holder.mTvEight.setText("");
			// Order rows hide the fifth column and show the mFourLiView block instead.
			holder.mTvFive.setVisibility(View.GONE);
			holder.mFourLiView.setVisibility(View.VISIBLE);
			
		}else if(mDataType == 3){
			DealSumsParam.DealSumsObj order = (DealSumsParam.DealSumsObj) mData.get(position);
			holder.mProductCode.setText(order.getProductId());
			holder.mProductName.setText(order.getProductName());
			holder.mTvOne.setText(order.getBuyNum());//买入数量
			holder.mTvTwo.setText(MathExtend.round(order.getBuyFee(),2));//买入费用
			holder.mTvThree.setText(order.getSellNum());//卖出数量
			holder.mTvFour.setText(MathExtend.round(order.getSellFee(),2));//卖出费用
			holder.mTvFive.setText(MathExtend.round(order.getBuyAvePrice(),2));//买入均价
			holder.mTvSix.setText(MathExtend.round(order.getSellAvePrice(),2));//卖出均价
			holder.mTvSeven.setText(order.getSums());//累计
			holder.mTvEight.setText(MathExtend.round(order.getGrossFee(),2));//总费用
			// Summary rows fill all eight columns, so both the fifth column and the mFourLiView
			// block are shown.
			holder.mTvFive.setVisibility(View.VISIBLE);
			holder.mFourLiView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder{
		@ViewInject(R.id.itd_number)
		public TextView mProductCode;
		@ViewInject(R.id.itd_name)
		private TextView mProductName;
		@ViewInject(R.id.itd_one)
		private TextView mTvOne;
		@ViewInject(R.id.itd_two)
		private TextView mTvTwo;
		@ViewInject(R.id.itd_three)
		private TextView mTvThree;
		@ViewInject(R.id.itd_four)
		private TextView mTvFour;
		@ViewInject(R.id.itd_five)
		private TextView mTvFive;//盈亏 //定盈
		@ViewInject(R.id.itd_six)
		private TextView mTvSix;
		@ViewInject(R.id.itd_seven)
		private TextView mTvSeven;
		@ViewInject(R.id.itd_eight)
		private TextView mTvEight;
		
		@ViewInject(R.id.d_four_li_view)
		private LinearLayout mFourLiView;
		
		/**
		 * Binds the annotated fields to the views inside the inflated row.
		 */
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
