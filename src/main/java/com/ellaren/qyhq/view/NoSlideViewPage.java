/*
 * ViewPager that ignores touch. Children still get every event, and pages change only when code
 * calls setCurrentItem.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的ViewPager，只通过setCurrentItem切换页面
 */
public class NoSlideViewPage extends ViewPager {

    public NoSlideViewPage(Context context) {
        super(context);
    }

    public NoSlideViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，事件交给子控件
        return false;
    }

    /**
     * Returning false also declines the gesture, so it passes back to the parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
