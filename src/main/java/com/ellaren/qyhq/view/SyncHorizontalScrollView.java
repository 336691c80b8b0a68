/*
 * Horizontal scroll view that keeps a header view at the same horizontal offset as itself and lets
 * drags on the header scroll the content.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 行情表内容区的横向滚动控件，标题栏跟随内容一起横向滚动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View mView; //跟随滚动的标题栏

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置跟随滚动的标题栏，拖动标题栏时内容区也跟着滚动
     */
    public void setScrollView(View view) {
        mView = view;
        // Header touches are replayed into this view's own onTouchEvent and always consumed, so
        // the header never handles its own taps.
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mView != null) {
            // Only the x offset is mirrored, and the header's vertical offset is forced to 0.
            // Before setScrollView mView is null and scrolling affects nothing else.
            mView.scrollTo(l, 0);
        }
    }
}
