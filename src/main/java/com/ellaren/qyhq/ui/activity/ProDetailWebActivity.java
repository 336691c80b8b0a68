/*
 * Shows one trade product's detail in a WebView. initView sets up zoom and enables JavaScript.
 * initData then posts the "productId" extra to the product-detail endpoint. On reply, it loads the
 * bundled myProductDetail.html page and exposes the raw reply string to that page's scripts
 * through a MyObjet named myObj.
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

/****************************************
 * 功能说明:   交易商品详细
 ****************************************/
public class ProDetailWebActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.w_webview)
    private WebView mWebView;

    @ViewInject(R.id.top_back)
    private ImageView mBack;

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
        mTittle.setText("产品详细");

        // Zoom controls plus a wide viewport let a wide page be pinched to fit; CLOSE sets the
        // starting zoom level.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        mWebSettings.setUseWideViewPort(true);
        // Without JavaScript the page could not read the myObj interface added after the reply
        // arrives.
        mWebSettings.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Map<String, String> param = new HashMap<>();
        // The id comes from the launching intent; the intent must carry a "productId" extra.
        param.put("productId", getIntent().getStringExtra("productId"));
        OkHttpUtils.postAsyn(Constant.AppProductDetail, param, new HttpCallback<String>(ProDetailWebActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                // The asset page is loaded only after the reply arrives, so the data object exists
                // when it is added.
                mWebView.loadUrl("file:///android_asset/html/myProductDetail.html");
                // The whole reply is passed as a string; no status check is made before showing
                // it.
                mWebView.addJavascriptInterface(new MyObjet(bean), "myObj");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Closes the screen directly with finish, whereas the list screens use
                // onBackPressed.
                finish();
                break;
            default:
                break;
        }
    }
}
