/*
 * News tab page that loads the list of news classes from the server and builds one pager page per
 * class. onViewCreated injects the views and calls initData right away if the page is already
 * visible. Otherwise setUserVisibleHint calls it on the first show. A successful response fills
 * NewsPagerAdapter, binds it to the ViewPager and links the DynamicPagerIndicator. firstShow is
 * the state shared between these two entry points.
 */
package com.ellaren.qyhq.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.NewsPagerAdapter;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.bean.NewsClassListBean;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.ToastUtil;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MainCartFragment extends FragmentSupport {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.ol_tab_layout)
    private DynamicPagerIndicator tabLayout;   // 分页器指示器
    @ViewInject(R.id.ol_viewpage)
    private ViewPager viewPager;
    private NewsPagerAdapter adapter;

    /**
     * Set to true once the views are injected. It stays true until a response with SUCCESS status
     * arrives, so a failed or non-success load is retried each time the page becomes visible
     * again. After a success, later shows do not reload.
     */
    private Boolean firstShow = false;

    public MainCartFragment() {
    }

    public static Fragment getInstance() {
        return new MainCartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_cart, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initView, because the @ViewInject fields stay null until this
        // call.
        ViewUtils.inject(this, view);
        firstShow = true;
        initView();
        // Covers a page that is already visible when its view is created. In that case
        // setUserVisibleHint ran earlier, while firstShow was still false, and skipped loading.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    private void initView() {
        mBack.setVisibility(View.GONE);
        mTittle.setText("资讯");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstShow stops a load before the views exist, since the pager can call this before
        // onCreateView.
        if (isVisibleToUser && firstShow) {
            initData();
        }
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // The request carries no parameters. The callback gets the activity, and the response is
        // handled only in onSuccess.
        OkHttpUtils.postAsyn(Constant.AppNewsClassList, map, new HttpCallback<NewsClassListBean>(getActivity()) {
            @Override
            public void onSuccess(NewsClassListBean newsClassListBean) {
                super.onSuccess(newsClassListBean);
                if (newsClassListBean.getStatusCode() == Constant.SUCCESS) {
                    firstShow = false;
                    // A null or empty class list leaves the pager with no adapter and shows no
                    // toast.
                    if (newsClassListBean.obj != null && newsClassListBean.obj.size() != 0) {
                        adapter = new NewsPagerAdapter(getChildFragmentManager(), newsClassListBean.obj);
                        viewPager.setAdapter(adapter);
                        // The limit equals the number of classes, so every class page is kept
                        // alive. For example, 6 classes give a limit of 6 and no page is destroyed
                        // when swiping.
                        viewPager.setOffscreenPageLimit(newsClassListBean.obj.size());
                        // The indicator is bound after the adapter is set, so it can read the page
                        // titles and count.
                        tabLayout.setViewPager(viewPager);
                    }
                } else {
                    // Non-success status shows the server message, and firstShow stays true for a
                    // retry.
                    ToastUtil.showToast(getActivity(), newsClassListBean.getMessage());
                }
            }
        });
    }
}
