/*
 * ViewPager that shows one trade per page and advances on a timer. start copies the data, installs
 * a new DealAdapter and schedules mRunnable on a main-looper Handler, and each run moves one page
 * forward and reposts itself. Attaching to the window restarts the timer and detaching cancels it,
 * and every scheduling path first removes any pending run. Pages are built in code from the trade
 * fields.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaren.qyhq.bean.HomeDealParam;
import com.ellaren.qyhq.util.MathExtend;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页滚动交易：每条最新成交一页，按设定间隔自动翻页
 */
public class pagerPaddingView extends ViewPager {

    /**
     * Set by start before the adapter is installed, because createItem and createText build their
     * views with it.
     */
    private Context mContext;
    private List<HomeDealParam> mData = new ArrayList<>(); //成交数据
    private int mTime; //翻页间隔(毫秒)
    /**
     * Bound to the main looper, so scheduled runs change the pager on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // Wraps around by modulo. With 3 trades, page 2 goes to 0, and that jump is made
                // without animation.
                int next = (getCurrentItem() + 1) % mData.size();
                // 回到第一条时直接跳转，不做反向滑动
                setCurrentItem(next, next != 0);
                // Reposts only while more than one trade exists. If the data shrinks, the cycle
                // ends.
                mHandler.postDelayed(this, mTime);
            }
        }
    };

    public pagerPaddingView(Context context) {
        super(context);
    }

    public pagerPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置成交数据并开始轮播，再次调用时替换原有数据
     */
    public void start(Context context, List<HomeDealParam> data, int time) {
        mContext = context;
        mTime = time;
        // Pending runs are removed first so repeated start calls do not stack timers.
        mHandler.removeCallbacks(mRunnable);
        mData.clear();
        // Copied into the pager's own list, so later changes to the caller's list do not reach the
        // adapter.
        mData.addAll(data);
        setAdapter(new DealAdapter());
        if (mData.size() > 1) {
            mHandler.postDelayed(mRunnable, mTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before reposting, so a start that ran before attach does not leave two runs
        // pending.
        mHandler.removeCallbacks(mRunnable);
        if (mData.size() > 1) {
            mHandler.postDelayed(mRunnable, mTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 一条成交：产品、数量、金额 / 买方、卖方、时间
     */
    private View createItem(HomeDealParam deal) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 10 dp to pixels for the screen density, used as the left and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        layout.setPadding(padding, 0, padding, 0);
        layout.addView(createText(deal.productName + "  成交" + MathExtend.round(deal.quantity, 0)
                + "  金额" + MathExtend.round(deal.amount, 2), Color.rgb(51, 51, 51)));
        layout.addView(createText("买方：" + deal.buyUserName + "  卖方：" + deal.sellUserName
                + "  " + MathExtend.stampToDate(deal.dealTime, "MM-dd HH:mm:ss"), Color.rgb(153, 153, 153)));
        return layout;
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(color);
        textView.setText(text);
        return textView;
    }

    private class DealAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built on demand for its position and returned as its own key, so
            // isViewFromObject compares by identity.
            View view = createItem(mData.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
