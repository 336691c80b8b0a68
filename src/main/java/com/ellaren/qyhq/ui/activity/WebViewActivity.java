/*
 * Shows an advertisement page in a WebView. The URL comes from the advUrl intent extra and is
 * loaded only when its scheme is http or https. A page whose certificate fails validation is
 * cancelled rather than shown, and the back button closes the screen.
 */
package com.ellaren.qyhq.ui.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  webview
 */
public class WebViewActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.w_webview)
    private WebView mWebView;

    @ViewInject(R.id.top_back)
    private ImageView mBack;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);

        initView();
    }

    private void initView(){
        mBack.setOnClickListener(this);
        mTittle.setText("广告详细");

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        mWebSettings.setUseWideViewPort(true);

        // Only SSL errors are overridden here, and other navigation follows the default
        // WebViewClient behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages with invalid certificates
                handler.cancel();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Appending an empty string turns a missing extra into the text "null". That text has no
        // scheme, so nothing is loaded in that case.
        String advUrl = getIntent().getStringExtra("advUrl")+"";
        String scheme = Uri.parse(advUrl).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            mWebView.loadUrl(advUrl);// 加载网页
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                finish();
                break;
        }
    }
}
