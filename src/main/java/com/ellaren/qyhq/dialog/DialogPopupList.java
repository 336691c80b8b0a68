/*
 * Shows a drop-down list under a check box and reports the chosen row to a listener.
 * showPopuWindow stores the list, the context and the check box in fields, and the inner adapter
 * reads them to build the rows. Picking a row calls the listener, copies the row text onto the
 * check box and closes the window. Every dismissal, whether by picking a row or otherwise,
 * unchecks the box.
 */
package com.ellaren.qyhq.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.SelectMinute;
import com.ellaren.qyhq.view.MyTextView;

import java.util.List;

public class DialogPopupList {

    private List<SelectMinute> popDataList;     //下拉框数据
    private CheckBox box;
    private Context context;

    /**
     * The parent view must be a CheckBox, or the cast fails. Each call replaces the stored list
     * and context, so the adapter always shows the list from the most recent call.
     */
    public void showPopuWindow(View parent, Context context, final List<SelectMinute> popDataList, PopItemClickListener listener) {

        this.popDataList = popDataList;
        this.context = context;
        box = (CheckBox) parent;

        //根据资源ID给PopupWindow指定布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_list, null);
        //获得PopupWindow布局中的ListView
        ListView listView = (ListView) view.findViewById(R.id.d_popup);

        //为 listview 加载适配器
        listView.setAdapter(new PopListAdapter());

        //加载数据，创建PopupWindow对象,后两个参数是指窗口的宽和高
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//创建出来的窗口大小,自己指定

        //选中某项后回调、显示所选文字并关闭窗口
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener receives the raw row index into popDataList and runs before the box
                // text changes and before the window closes.
                listener.itemClick(i);
                box.setText(popDataList.get(i).getMtext());
                popupwindow.dismiss();
            }
        });
        popupwindow.setTouchable(true);
        popupwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches continue to the window's normal handling instead of
                // being used up here.
                return false;
            }
        });

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecks the box however the window was closed, so its checked state reflects
                // whether the list is open.
                box.setChecked(false);
            }
        });

        popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口的背景
        popupwindow.showAsDropDown(parent);
    }

    private class ViewHolder {
        private MyTextView mName;
    }

    public class PopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return popDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the data object, so callers of getItem get an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is passed in; recycled rows reuse
            // the holder kept in their tag.
            if (view == null) {

                view = LayoutInflater.from(context).inflate(R.layout.item_text, viewGroup, false);
                viewHolder = new ViewHolder();

                viewHolder.mName = (MyTextView) view.findViewById(R.id.it_text);

                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.mName.setText(popDataList.get(position).getMtext());

            return view;
        }
    }

    public interface PopItemClickListener {
        void itemClick(int position);
    }
}
