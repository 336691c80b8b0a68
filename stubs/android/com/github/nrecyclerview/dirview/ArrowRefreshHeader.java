// 代替 nrecyclerview (com.github.nrecyclerview)：按本应用的调用写成的小替身
package com.github.nrecyclerview.dirview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 下拉刷新头：拉动时露出高度，显示状态和上次刷新时间
public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private LinearLayout mContainer;
    private TextView mStatusText;
    private TextView mTimeText;
    private int mState = STATE_NORMAL;
    private int mMeasuredHeight;
    private long mLastRefreshTime = System.currentTimeMillis();

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        mStatusText = new TextView(context);
        mStatusText.setTextColor(Color.GRAY);
        mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.GRAY);
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeText.setVisibility(GONE);
        mContainer.addView(mStatusText);
        mContainer.addView(mTimeText);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMeasuredHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setState(STATE_NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        mTimeText.setVisibility(show ? VISIBLE : GONE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_NORMAL:
                mStatusText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mStatusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusText.setText("刷新完成");
                break;
        }
        mTimeText.setText("上次更新：" + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(mLastRefreshTime)));
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    // 手指移动 delta 像素
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    // 松手：够高则进入刷新并返回 true
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    public void refreshComplete() {
        mLastRefreshTime = System.currentTimeMillis();
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
