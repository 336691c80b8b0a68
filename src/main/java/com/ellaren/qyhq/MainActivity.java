/*
 * Hosts the app's four main pages in a pager that cannot be swiped, driven by a radio-button tab
 * bar. initView fills the fragment list in tab order, so a tab's child index in the radio group,
 * its page index and mIndex must stay aligned. onCheckedChanged moves the pager, but the fourth
 * tab first needs Constant.loginState and otherwise opens the login screen. An EventBus event can
 * force the first tab, and back exits only when pressed twice within two seconds.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ellaren.qyhq.adapter.VPMainAdapter;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.ui.fragment.MainCartFragment;
import com.ellaren.qyhq.ui.fragment.MainCenterFragment;
import com.ellaren.qyhq.ui.fragment.MainClassesFragment;
import com.ellaren.qyhq.ui.fragment.MainHomeFragment;
import com.ellaren.qyhq.util.ToastUtil;
import com.ellaren.qyhq.view.NoSlideViewPage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ActivitySupport implements
        RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.main_viewpager)
    private NoSlideViewPage mViewPager;

    @ViewInject(R.id.main_tab_rg)
    private RadioGroup mRGTab;

    private VPMainAdapter viewPageAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Milliseconds of the last back press that showed the exit hint; 0 until the first press.
     */
    private long mExitTime;
    /**
     * Last tab chosen among the first three, used to restore the tab bar when the fourth tab is
     * refused and to gate onActivityResult.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        // Injection must run before initView, which uses mRGTab and mViewPager.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mRGTab.setOnCheckedChangeListener(this);
        fragments.add(MainHomeFragment.getInstance());
        fragments.add(MainClassesFragment.getInstance());
        fragments.add(MainCartFragment.getInstance());
        fragments.add(MainCenterFragment.getInstance());
        viewPageAdapter = new VPMainAdapter(getSupportFragmentManager(),
                fragments);
        // Four covers the three other pages, so no fragment is torn down when off-screen.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(viewPageAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpPager(BaseBean baseBean) {
        // Status code 0 checks the first radio button, whose change listener then moves the pager
        // to page 0.
        if (baseBean.getStatusCode() == 0) {
            RadioButton btn = (RadioButton) mRGTab.getChildAt(0);
            btn.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.main_tab_one:
                mIndex = 0;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.main_tab_two:
                mIndex = 1;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.main_tab_three:
                mIndex = 2;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.main_tab_four:
                // Without login, the previously chosen tab is checked again, which re-enters this
                // method with that tab's id and leaves mIndex unchanged.
                if (!Constant.loginState) {
                    Intent intent = new Intent(MainActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    RadioButton btn = (RadioButton) mRGTab.getChildAt(mIndex);
                    btn.setChecked(true);
                    return;
                }
                mViewPager.setCurrentItem(3);
                break;
            default:
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result 101, while the second tab was last chosen, sends the
        // TRADE_DETAIL_BACK broadcast.
        if (resultCode == 101 && requestCode == 100 && mIndex == 1) {
            Intent intent = new Intent();
            intent.setAction(Constant.TRADE_DETAIL_BACK);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms shows the hint; a press at 11,500 ms is within 2000 ms and
        // exits, while one at 12,500 ms shows the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showToast(this, "再按一次返回桌面");
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
            super.onBackPressed();
        }

    }
}
