/*
 * Shows an order's details by posting its orderId and handing the raw response string to a bundled
 * HTML page. When the request succeeds, the asset page orderDetail.html is loaded, and the string,
 * wrapped in MyObjet, is exposed to the page's JavaScript as "myObj". Nothing is loaded into the
 * WebView until that response arrives.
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

public class OrderDetailWebActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.w_webview)
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("订单详细");
        WebSettings settings = mWebView.getSettings();
        // Built-in zoom controls and zoom support let the user zoom the order page.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
        // JavaScript is enabled so the asset page's scripts can run and reach the "myObj"
        // interface.
        settings.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Map<String, String> maps = new HashMap<>();
        // The order id comes from the "orderId" string extra.
        maps.put("orderId", getIntent().getStringExtra("orderId"));
        OkHttpUtils.postAsyn(Constant.AppEntrustOrderDetail, maps, new HttpCallback<String>(OrderDetailWebActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(String s) {
                // The response is taken as a plain string, not parsed into a bean, and passed
                // unchanged into MyObjet.
                super.onSuccess(s);
                mWebView.loadUrl("file:///android_asset/html/orderDetail.html");
                // Registers the wrapped response under the name "myObj", which the page's
                // JavaScript uses to read it.
                mWebView.addJavascriptInterface(new MyObjet(s), "myObj");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
