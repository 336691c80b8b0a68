/*
 * Shows delivery detail in a WebView. It posts the delivery application id from the launching
 * intent, then loads a bundled HTML page and exposes the raw response string to that page's
 * script. JavaScript and zoom are set up in initView before initData sends the request, so the
 * settings apply when the page loads.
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
 * 提货明细的H5页面
 */

public class TakeGoodsDetailWebActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.w_webview)
    private WebView mWebView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的布局文件
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    /**
     * 初始化页面信息
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("提货详细");
        // Zoom controls plus wide viewport let the page be pinched and laid out at a desktop-like
        // width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);
        // JavaScript is needed so the bundled page can call the object added in initData.
        webSettings.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The id comes only from the intent extra and is null when the caller did not supply it.
        params.put("deliveryApplicationId", getIntent().getStringExtra("deliveryApplicationId"));

        OkHttpUtils.postAsyn(Constant.AppDeliveryDetail, params,
                new HttpCallback<String>(this, getProgressDialog()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The page and the bridge are set only after the request succeeds, so no page is
                // shown if the request fails.
                mWebView.loadUrl("file:///android_asset/html/takeGoodsDetail.html");
                // The response string is wrapped in MyObjet and bound under the name "myObj" for
                // the page's script to call.
                mWebView.addJavascriptInterface(new MyObjet(s), "myObj");
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }


}
