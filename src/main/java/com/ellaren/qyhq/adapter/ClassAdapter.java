/*
 * Shows product category names as a selectable list and reports taps back to the owner through
 * ClassClickListener. Highlighting comes only from each entry's selectState, so after classClick
 * the owner must update those flags in mData and refresh the adapter.
 */
package com.ellaren.qyhq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.classParam;
import com.ellaren.qyhq.view.MyTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {

    /**
     * Public so the owner can change selectState on entries before notifying the adapter.
     */
    public List<classParam> mData;
    private Context mContext;
    private ClassClickListener mListener;

    public ClassAdapter(Context mContext, List<classParam> mData, ClassClickListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mData.get(position).productClassName);
        // Selection is reapplied from the data on every bind, so a recycled holder never keeps
        // another row's highlight.
        holder.mTextView.setSelected(mData.get(position).selectState);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface ClassClickListener {
        void classClick(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.class_name)
        public MyTextView mTextView;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
            mTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.class_name:
                    // Passes the adapter position unshifted; the listener decides which entries
                    // become selected.
                    mListener.classClick(getAdapterPosition());
                    break;
            }
        }
    }
}
