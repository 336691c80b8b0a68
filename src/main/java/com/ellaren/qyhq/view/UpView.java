/*
 * ViewFlipper that cycles through the given views every 3 seconds, each change sliding over half a
 * second. The new view enters from one full height below while the old one leaves one full height
 * up.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 行情公告控件：传入的公告view依次向上滚动显示
 */
public class UpView extends ViewFlipper {

    private static final int INTERVAL = 3000; //切换间隔
    private static final int DURATION = 500; //滚动动画时长

    public UpView(Context context) {
        super(context);
        init();
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Interval and animations are set once in init. setViews only swaps the children.
        setFlipInterval(INTERVAL);
        // 新的一条从下方进入，旧的一条向上移出
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置公告view并开始滚动，再次设置时替换原有内容
     */
    public void setViews(List<View> views) {
        // Stops flipping and clears the children first, so a repeat call replaces the views
        // instead of adding to them.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // With zero or one view there is nothing to cycle, so flipping stays stopped.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
