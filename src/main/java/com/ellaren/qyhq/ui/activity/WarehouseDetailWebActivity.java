/*
 * Shows one warehouse-entry record in a WebView. initView titles the screen and sets up zoom, a
 * wide viewport and JavaScript. initData posts the "storageApplicationId" extra to
 * AppStorageDetail. On success it loads a bundled HTML page and exposes the raw response string to
 * the page's scripts as "myObj", wrapped in MyObjet. The back button calls finish directly.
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
 * @类名 WarehouseDetailWebActivity.java
 * @功能 (入库单详情页)
 */
public class WarehouseDetailWebActivity extends ActivitySupport implements View.OnClickListener {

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
        mTittle.setText("入库单");

        WebSettings set = mWebView.getSettings();
        set.setBuiltInZoomControls(true);
        set.setSupportZoom(true);
        set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        set.setUseWideViewPort(true);
        // JavaScript must be on, because the asset page reads the storage record through the
        // "myObj" interface added in initData.
        set.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The id comes straight from the intent extra; the request is built even if the extra is
        // absent.
        params.put("storageApplicationId", getIntent().getStringExtra("storageApplicationId"));
        OkHttpUtils.postAsyn(Constant.AppStorageDetail, params,
                new HttpCallback<String>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(String successBaseParam) {
                        super.onSuccess(successBaseParam);
                        // The page and its data interface are set up only inside the success
                        // callback, so the WebView stays blank until a response arrives.
                        mWebView.loadUrl("file:///android_asset/html/warehouseDetail.html");
                        mWebView.addJavascriptInterface(new MyObjet(successBaseParam), "myObj");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_back:
                // Closes the screen directly rather than going through onBackPressed.
                finish();
                break;

            default:
                break;
        }
    }
}
