/*
 * Shows one news article fetched by its id: title, formatted date, HTML body in a WebView, and the
 * titles of the previous and next articles. Each successful response replaces mParam, and the
 * previous/next taps read their ids from it to fetch that article into this same screen. Before
 * the first response or when a neighbour is missing, those taps do nothing.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.NewsListBean;
import com.ellaren.qyhq.bean.NewsListParam;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.n_d_tittle)
    private TextView mNewsTittle;
    @ViewInject(R.id.n_d_time)
    private TextView mTime;
    @ViewInject(R.id.n_d_webview)
    private WebView mWebView;
    @ViewInject(R.id.n_d_down_news)
    private TextView mDownNews;
    @ViewInject(R.id.n_d_up_news)
    private TextView mUpNews;
    /**
     * The last successfully loaded article; its lastNews and nextNews give the ids used by the
     * previous and next taps.
     */
    private NewsListParam mParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ViewUtils.inject(this);
        initView();
        // The first article's id comes from the "newsId" string extra.
        initData(getIntent().getExtras().getString("newsId"));
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mUpNews.setOnClickListener(this);
        mDownNews.setOnClickListener(this);
        mTittle.setText("资讯详细");
        WebSettings settings = mWebView.getSettings();
        // A wide viewport with overview mode shrinks the page so its full width fits on screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void initData(String newsId) {
        Map<String, String> map = new HashMap<>();
        map.put("newsId", newsId);
        OkHttpUtils.postAsyn(Constant.AppNewsDetail, map, new HttpCallback<NewsListBean>(NewsDetailActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(NewsListBean newsListBean) {
                super.onSuccess(newsListBean);
                if (newsListBean.getStatusCode() == Constant.SUCCESS) {
                    // Only a success response replaces mParam, so a failed request keeps the shown
                    // article and its previous/next links.
                    mParam = newsListBean.obj;
                    mNewsTittle.setText(newsListBean.obj.title);
                    // addDate is turned into a display date by MathExtend.stampToDate.
                    mTime.setText(MathExtend.stampToDate(newsListBean.obj.addDate));
                    // The body is first passed through MathExtend.getNewContent; Constant.URL
                    // serves as the base, so relative links and images resolve against it.
                    mWebView.loadDataWithBaseURL(Constant.URL, MathExtend.getNewContent(newsListBean.obj.content), "text/html", "utf-8", null);
                    if (newsListBean.obj.lastNews != null) {
                        mUpNews.setText("上一篇：" + newsListBean.obj.lastNews.title);
                    } else {
                        // When there is no previous article, the label says "暂无" and the tap
                        // handler ignores the click because lastNews is null.
                        mUpNews.setText("上一篇：暂无");
                    }
                    if (newsListBean.obj.nextNews != null) {
                        mDownNews.setText("下一篇：" + newsListBean.obj.nextNews.title);
                    } else {
                        mDownNews.setText("下一篇：暂无");
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), newsListBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.n_d_down_news:
                // mParam stays null until the first detail has loaded
                if (mParam != null && mParam.nextNews != null) {
                    initData(mParam.nextNews.newsId);
                }
                break;
            case R.id.n_d_up_news:
                if (mParam != null && mParam.lastNews != null) {
                    initData(mParam.lastNews.newsId);
                }
                break;
        }
    }
}
