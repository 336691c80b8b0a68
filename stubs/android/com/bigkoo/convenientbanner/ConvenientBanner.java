// 代替 Android-ConvenientBanner 2.1.x (com.bigkoo.convenientbanner)：按本应用的调用写成的小替身
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

// 轮播图：ViewPager 循环翻页，底部圆点指示器，定时自动翻页
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * This stub has only two alignments; the library's enum also offers ALIGN_PARENT_LEFT.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT
    }

    // 可循环时页数放大的倍数
    private static final int LOOP_TIMES = 200;

    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    private final List<ImageView> mPointViews = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private int[] mPageIndicatorId;
    private long mAutoTurningTime;
    private boolean mTurning;
    private boolean mCanTurn;

    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1 < mViewPager.getAdapter().getCount()
                        ? mViewPager.getCurrentItem() + 1 : startPosition());
                postDelayed(mAdSwitchTask, mAutoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(mPointLayout, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        // 复制一份，调用方之后清空自己的列表不影响正在显示的页
        mDatas = new ArrayList<>(datas);
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.setCurrentItem(startPosition(), false);
        if (mPageIndicatorId != null) setPageIndicator(mPageIndicatorId);
        return this;
    }

    private int startPosition() {
        return mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES / 2 : 0;
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    // page_indicatorId[0] 未选中，[1] 选中
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        mPageIndicatorId = page_indicatorId;
        mPointLayout.removeAllViews();
        mPointViews.clear();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(pad, 0, pad, 0);
            mPointViews.add(point);
            mPointLayout.addView(point);
        }
        updatePoints();
        return this;
    }

    private void updatePoints() {
        if (mPageIndicatorId == null) return;
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(mPageIndicatorId[i == current ? 1 : 0]);
        }
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mPointLayout.getLayoutParams();
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        mPointLayout.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    // 每隔 autoTurningTime 毫秒翻一页
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) stopTurningTask();
        mCanTurn = true;
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mAdSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mCanTurn = false;
        stopTurningTask();
    }

    private void stopTurningTask() {
        mTurning = false;
        removeCallbacks(mAdSwitchTask);
    }

    // 手指按下时暂停，松开后继续
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (mCanTurn) stopTurningTask();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mCanTurn) startTurning(mAutoTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((Holder) object).itemView;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            View itemView = LayoutInflater.from(getContext()).inflate(mHolderCreator.getLayoutId(), container, false);
            Holder<T> holder = mHolderCreator.createHolder(itemView);
            holder.updateUI(mDatas.get(real));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(real);
                }
            });
            container.addView(itemView);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((Holder) object).itemView);
        }
    }
}
