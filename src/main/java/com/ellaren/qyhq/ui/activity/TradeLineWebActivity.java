/*
 * Shows a listed product's details in a WebView. initView sets up zoom, a wide viewport and
 * JavaScript. initData posts the "productId" extra to AppGetProductInfo. On success it loads a
 * bundled HTML page and exposes the raw response string to the page's scripts as "myObj", wrapped
 * in MyObjet. The back button goes through onBackPressed.
 */
package com.ellaren.qyhq.ui.activity;

import android.annotation.SuppressLint;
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
import com.ellaren.qyhq.bean.MyObjet;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名 TradeLineWebActivity.java
 * @功能 (挂牌交易详情页)
 */
public class TradeLineWebActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.w_webview)
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_webview);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("详情");

        WebSettings set = mWebView.getSettings();
        set.setBuiltInZoomControls(true);
        set.setSupportZoom(true);
        set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        set.setUseWideViewPort(true);
        // JavaScript must be on, because the asset page gets its data through the "myObj"
        // interface added in initData.
        set.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The product id from the intent is sent under the same "entrustProductCode" key the
        // trading screen uses.
        params.put("entrustProductCode", getIntent().getStringExtra("productId"));
        OkHttpUtils.postAsyn(Constant.AppGetProductInfo, params,
                new HttpCallback<String>(this, getProgressDialog()) {
            @Override
            public void onSuccess(String successBaseParam) {
                super.onSuccess(successBaseParam);
                // The page is loaded only after a successful response, so the wrapped response
                // string exists when the interface is registered. If the request does not succeed,
                // nothing is loaded.
                mWebView.loadUrl("file:///android_asset/html/tradeProductDetail.html");
                mWebView.addJavascriptInterface(new MyObjet(successBaseParam), "myObj");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_back:
                // Goes through onBackPressed instead of calling finish directly.
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
