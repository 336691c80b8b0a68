/*
 * Binds a list of TradeProObj quotes to rows of twelve price and volume columns. Each row's text
 * is set first. Then the price fields are colored by TextViewFormater against that product's
 * closing price, and the change column is formatted separately. The list is kept by reference, so
 * the host updates it and calls notifyDataSetChanged.
 */
package com.ellaren.qyhq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.chart.TextViewFormater;
import com.ellaren.qyhq.view.MyTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class TradeListRightAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<TradeProObj> mDataList = new ArrayList<TradeProObj>();
	
	/**
	 * Stores the caller's list, not a copy.
	 */
	public TradeListRightAdapter(Context context, ArrayList<TradeProObj> list){
		this.mContext = context;
		this.mDataList = list;
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and injects a holder only when the ListView has no view to recycle. Otherwise
		// the holder comes back from the view's tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_list_right, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Prices go through MathExtend.round with 2 as the second argument, while the volume
		// columns show their raw strings.
		holder.mNewPrice.setText(MathExtend.round(mDataList.get(position).getNnewListing(),2));
		holder.mUpLow.setText(MathExtend.round(mDataList.get(position).getRange(),2));
		holder.mSellPrice.setText(MathExtend.round(mDataList.get(position).getSellUnitPrice(),2));
		holder.mBuyPrice.setText(MathExtend.round(mDataList.get(position).getBuyUnitPrice(),2));
		holder.mSellNum.setText(mDataList.get(position).getSellVolume());
		holder.mBuyNum.setText(mDataList.get(position).getBuyVolume());
		// The previous close alone uses the product's getMinChangePriceFigure value instead of 2
		// as the second argument to round.
		holder.mYesClose.setText(MathExtend.round(mDataList.get(position).getClosingPrice(),mDataList.get(position).getMinChangePriceFigure()));
		holder.mNowOpen.setText(MathExtend.round(mDataList.get(position).getOpenPrice(),2));
		holder.mHigh.setText(MathExtend.round(mDataList.get(position).getHighPrice(),2));
		holder.mLow.setText(MathExtend.round(mDataList.get(position).getLowPrice(),2));
		holder.mNum.setText(mDataList.get(position).getOrderVolume());
		holder.mAvg.setText(MathExtend.round(mDataList.get(position).getAveragePrice(),2));
		
		// Every colored price is compared with the same closing price, which is fetched once here.
		String closingPrice = mDataList.get(position).getClosingPrice();
		// Coloring runs after setText, so it acts on views whose text is already in place. The
		// volume columns and the previous close are not colored.
		TextViewFormater.forColorWithClosing(holder.mNewPrice, mDataList.get(position).getNnewListing(), closingPrice);
		TextViewFormater.forColorWithClosing(holder.mSellPrice, mDataList.get(position).getSellUnitPrice(), closingPrice);
		TextViewFormater.forColorWithClosing(holder.mBuyPrice, mDataList.get(position).getBuyUnitPrice(), closingPrice);
		TextViewFormater.forColorWithClosing(holder.mAvg, mDataList.get(position).getAveragePrice(), closingPrice);
	    TextViewFormater.forColorWithClosing(holder.mNowOpen,mDataList.get(position).getOpenPrice(), closingPrice);
		TextViewFormater.forColorWithClosing(holder.mHigh, mDataList.get(position).getHighPrice(), closingPrice);
		TextViewFormater.forColorWithClosing(holder.mLow, mDataList.get(position).getLowPrice(), closingPrice);
		
		// The change column is not compared with the close. It is formatted only from its own
		// range value, after its text has been set above.
		TextViewFormater.formartRange(holder.mUpLow, mDataList.get(position).getRange());
		return convertView;
	}

	public class ViewHolder{
		@ViewInject(R.id.itl_new_price)
		private MyTextView mNewPrice;//最新价格
		@ViewInject(R.id.itl_up_low)
		private MyTextView mUpLow;//涨跌幅
		@ViewInject(R.id.itl_sell_price)
		private MyTextView mSellPrice;//卖价
		@ViewInject(R.id.itl_buy_price)
		private MyTextView mBuyPrice;//买价
		@ViewInject(R.id.itl_sell_num)
		private MyTextView mSellNum;//卖量
		@ViewInject(R.id.itl_buy_num)
		private MyTextView mBuyNum;//买量
		@ViewInject(R.id.itl_yes_close)
		private MyTextView mYesClose;//昨日收盘
		@ViewInject(R.id.itl_now_open)
		private MyTextView mNowOpen;//今日开盘
		@ViewInject(R.id.itl_high)
		private MyTextView mHigh;//最高
		@ViewInject(R.id.itl_low)
		private MyTextView mLow;//最低
		@ViewInject(R.id.itl_num)
		private MyTextView mNum;//总量
		@ViewInject(R.id.itl_avg)
		private MyTextView mAvg;//均价
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
