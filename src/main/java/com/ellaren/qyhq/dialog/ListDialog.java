/*
 * Pick-one list dialog. Each string item has the form id@name: only the name is shown, and a tap
 * reports the position, the id, the name and the caller's type flag, then closes the dialog.
 * Splitting uses the first @, so any later @ stays in the name. A null data list is treated as
 * empty.
 */
package com.ellaren.qyhq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaren.qyhq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择框：数据为 "id@名称"，点击一项回调id和名称后关闭
 */
public class ListDialog extends Dialog {

    private Context mContext;
    private DialogItemClickListener mListener;
    private List<String> mData;
    /**
     * Lets one listener serve several lists and tell them apart.
     */
    private int mType; //调用方的类型标记，原样回调

    private ListView mListView;

    public interface DialogItemClickListener {
        void onItemClik(int pos, String id, String name, int type);
    }

    public ListDialog(@NonNull Context context, DialogItemClickListener listener, List<String> data, int type) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        // A null list becomes empty, so the adapter shows no rows instead of throwing.
        this.mData = data != null ? data : new ArrayList<String>();
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.dialog_list_view);
        mListView.setAdapter(new ListAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The strings are parsed at tap time from the same list the adapter shows, so
                    // the reported id and name always match the tapped row.
                    mListener.onItemClik(position, parseId(position), parseName(position), mType);
                }
                // Closes even with no listener, so a tap always ends the dialog.
                dismiss();
            }
        });
    }

    // "@"前为id
    private String parseId(int position) {
        // For "12@ICBC" index is 2, giving "12"; an item with no @ returns the whole string as the
        // id.
        String item = mData.get(position);
        int index = item.indexOf("@");
        return index >= 0 ? item.substring(0, index) : item;
    }

    // "@"后为名称
    private String parseName(int position) {
        // Splits at the first @, so "12@A@B" gives "A@B"; with no @ the whole string is the name
        // too.
        String item = mData.get(position);
        int index = item.indexOf("@");
        return index >= 0 ? item.substring(index + 1) : item;
    }

    private class ListAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only inflates when there is no recycled row; the text view is looked up on each
                // call, since there is no holder.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.dialog_list_item_name);
            // Shows only the part after @, never the id.
            name.setText(parseName(position));
            return convertView;
        }
    }
}
