// 代替 nrecyclerview (com.github.nrecyclerview)：按本应用的调用写成的小替身
package com.github.nrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nrecyclerview.dirview.ArrowRefreshHeader;
import com.github.nrecyclerview.interfaces.LoadingListener;

// 下拉刷新、上拉加载的 RecyclerView：位置 0 是刷新头，最后一行是加载更多的底部
public class NRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 3;
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;

    private ArrowRefreshHeader mRefreshHeader;
    private TextView mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mIsLoadingData = false;
    private boolean mIsNoMore = false;
    private float mLastY = -1;

    // 被包装的适配器数据变化时通知包装适配器（位置加 1 跳过刷新头）
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public NRecyclerView(Context context) {
        this(context, null);
    }

    public NRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setTextColor(Color.GRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, pad, 0, pad);
        mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    // 一页加载完
    public void loadMoreComplete() {
        mIsLoadingData = false;
        mFootView.setVisibility(GONE);
    }

    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        if (noMore) {
            mFootView.setText("没有更多了");
            mFootView.setVisibility(VISIBLE);
        } else {
            mFootView.setVisibility(GONE);
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    // 停止滚动时最后一行已露出，则加载更多
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mIsLoadingData || mIsNoMore
                || !(lm instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()
                && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
            mIsLoadingData = true;
            mFootView.setText("正在加载...");
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mPullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && mPullRefreshEnabled && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    // 包装适配器：刷新头 + 原有各行 + 底部
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (position == 0 || position == getItemCount() - 1) return NO_ID;
            return mAdapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new SimpleViewHolder(mFootView);
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) return;
            mAdapter.onBindViewHolder(holder, position - 1);
        }
    }
}
