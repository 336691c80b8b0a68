/*
 * Binds the fixed left column of the quote list: each row shows a product's name and code, both
 * read from the nested trade product of a TradeProObj. Rows are reused through a ViewHolder kept
 * in the view tag, and the holder's text fields are filled by xUtils annotation injection.
 */
package com.ellaren.qyhq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.view.MyTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 行情列表固定的左列：商品名称和代码，与右侧数据列表共用同一份数据，行高相同
 */
public class TradeListLeftAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TradeProObj> mDataList = new ArrayList<TradeProObj>();

    public TradeListLeftAdapter(Context context, ArrayList<TradeProObj> list) {
        this.mContext = context;
        // Keeps the caller's list itself, so the caller can change it and call
        // notifyDataSetChanged to refresh; the list must not be null, because getCount calls size
        // on it.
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
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row layout's own layout params
            // while letting the ListView attach the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_list_left, parent, false);
            // A new row gets its holder once and stores it in the tag, so a recycled row skips the
            // view lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the previous
        // product.
        holder.mName.setText(mDataList.get(position).getTradeProduct().getProductName());
        holder.mCode.setText(mDataList.get(position).getTradeProduct().getProductId());
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.itll_name)
        private MyTextView mName;//商品名称
        @ViewInject(R.id.itll_code)
        private MyTextView mCode;//商品代码

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
