// 代替 nrecyclerview (com.github.nrecyclerview)：按本应用的调用写成的小替身
package com.github.nrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.nrecyclerview.dirview.ArrowRefreshHeader;
import com.github.nrecyclerview.interfaces.LoadingListener;

// 可下拉刷新的 ScrollView：布局里的子 View 之上加一个刷新头
public class NPullScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private static final float DRAG_RATE = 3;

    private ArrowRefreshHeader mRefreshHeader;
    private LoadingListener mLoadingListener;
    private OnScrollChangeListener mScrollListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mAtBottom = false;
    private float mLastY = -1;

    public NPullScrollView(Context context) {
        this(context, null);
    }

    public NPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new ArrowRefreshHeader(context);
    }

    // 把布局里的唯一子 View 放到刷新头下面
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(mRefreshHeader);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            removeView(content);
            wrapper.addView(content);
        }
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setScrollViewListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) mScrollListener.onScrollChange(this, l, t, oldl, oldt);
        // 滑到底部时加载更多（每到底一次调用一次）
        View child = getChildAt(0);
        boolean atBottom = child != null && t + getHeight() >= child.getHeight();
        if (atBottom && !mAtBottom && mLoadingMoreEnabled && mLoadingListener != null) mLoadingListener.onLoadMore();
        mAtBottom = atBottom;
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
                if (getScrollY() == 0 && mPullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (getScrollY() == 0 && mPullRefreshEnabled && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
