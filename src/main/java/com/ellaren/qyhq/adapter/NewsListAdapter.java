/*
 * Lists news items with title, digest and an optional thumbnail, and opens NewsDetailActivity with
 * the item's newsId when the row layout is tapped. Thumbnails load from Constant.URL plus
 * filePath, with a default image while loading or on failure.
 */
package com.ellaren.qyhq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.NewsListParam;
import com.ellaren.qyhq.ui.activity.NewsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<NewsListParam> mData = new ArrayList<>();

    public NewsListAdapter(ArrayList<NewsListParam> mData, Activity activity) {
        this.mActivity = activity;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mNewsTittle.setText(mData.get(position).title);
        holder.mNewsContent.setText(mData.get(position).digest);
        // Hidden first, so an entry with a null or empty filePath never shows an image; only a
        // non-empty path makes it visible and starts a load.
        holder.mNewsImage.setVisibility(View.GONE);
        if (mData.get(position).filePath != null && !mData.get(position).filePath.equals("")) {
            holder.mNewsImage.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(Constant.URL +mData.get(position).filePath)
                    .error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image)
                    .into(holder.mNewsImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_news_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps holders from being reused at other
        // positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.i_news_tittle)
        private TextView mNewsTittle;

        @ViewInject(R.id.i_news_content)
        private TextView mNewsContent;

        @ViewInject(R.id.i_news_image)
        private ImageView mNewsImage;

        @ViewInject(R.id.l_i_re)
        private RelativeLayout mAllRe;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // Only the row layout gets a listener here; the title, digest and image views get none
            // of their own.
            mAllRe.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.l_i_re:
                    mActivity.startActivity(new Intent(mActivity, NewsDetailActivity.class)
                            .putExtra("newsId", mData.get(getAdapterPosition() - 1).newsId));
                    break;
            }
        }
    }
}
