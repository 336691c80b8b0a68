/*
 * Opens a contract signing page whose URL the server returns, inside a WebView that carries the
 * app's session. initData reads JSESSIONID from the OkHttp cookie jar, then requests the signing
 * URL for the intent's "contractId". Only on a success status does it set the cookie for that URL,
 * configure the WebView and load it; otherwise it shows the server message. Leaving through the
 * back key or the back arrow sets Constant.refreshList so the list screen reloads.
 */
package com.ellaren.qyhq.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.ContractSealBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ContractSealWebActivity extends ActivitySupport implements View.OnClickListener{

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
        mTittle.setText("合同盖章");
    }

    public void initData() {
        OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
        Request request = new Request.Builder()
                .url(Constant.AppAccountInfo)
                .build();
        // Cookies the jar would send to the account-info URL; the session id is read from them.
        List<Cookie> listCookie = okHttpClient.cookieJar().loadForRequest(request.url());

        CookieSyncManager.createInstance(context);

        // Stays empty when no session cookie is present, so the page would receive an empty
        // JSESSIONID.
        String JSESSIONID = "";

        for (int i = 0; i < listCookie.size(); i++) {
            if (listCookie.get(i).toString().contains("JSESSIONID=")) {
                JSESSIONID = listCookie.get(i).value();
                break;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("contractId", getIntent().getStringExtra("contractId"));
        // A final copy is needed because the anonymous callback reads it after initData has
        // returned.
        final String finalJSESSIONID = JSESSIONID;
        // Sent as a GET with contractId as its only parameter.
        OkHttpUtils.getAsyn(Constant.AppSignContract, params, new HttpCallback<ContractSealBean>(
                context, getProgressDialog()) {
            @Override
            public void onSuccess(ContractSealBean bean) {
                super.onSuccess(bean);
                if (bean.getStatusCode() == Constant.SUCCESS) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // hand the app's session over to the signing page
                    if (bean.getObj() != null && !bean.getObj().equals("")) {
                        cookieManager.setCookie(bean.getObj(), "JSESSIONID=" + finalJSESSIONID);
                        CookieSyncManager.getInstance().sync();
                    }

                    // Settings are applied only on success; on failure the WebView is never set up
                    // or loaded.
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    webSettings.setUseWideViewPort(true);
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // 拒绝证书无效的页面
                            handler.cancel();
                        }
                    });
                    mWebView.setInitialScale(25);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(bean.getObj());
                } else {
                    ToastUtil.showToast(context, bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Sets the refresh flag whether or not anything was signed, and closes with finish() instead
     * of the default back handling.
     */
    @Override
    public void onBackPressed() {
        Constant.refreshList = true;
        finish();
    }
}
