/*
 * Shows a contract page from the intent's "jspUrl" in a WebView that carries the app's own
 * session, and lets the user send a review through a dialog. initView copies the JSESSIONID cookie
 * that the OkHttp cookie jar holds for the account-info URL into the WebView's CookieManager for
 * the page URL, then loads the page. The review button appears when the "seal" extra is 1, and its
 * dialog calls callBack. callBack posts the decision to the buy or sell endpoint picked by the
 * "type" extra, and on success sets Constant.refreshList so the list screen reloads.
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
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.dialog.ContractDialog;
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

public class ContractDetailWebActivity extends ActivitySupport implements View.OnClickListener, ContractDialog.DialogContractClickListener{

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.w_webview)
    private WebView mWebView;
    @ViewInject(R.id.top_right_tv)
    private TextView mRight;

    /**
     * Created on first click and reused, so callBack dismisses the same instance that was shown.
     */
    private ContractDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("合同详细");
        mRight.setText("审核");

        mRight.setOnClickListener(this);
        int seal = getIntent().getExtras().getInt("seal");
        // Any other value leaves the button's visibility as the layout sets it.
        if (seal == 1) {
            mRight.setVisibility(View.VISIBLE);
        }



        OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
        Request request = new Request.Builder()
                .url(Constant.AppAccountInfo)
                .build();
        // Asks the cookie jar which cookies it would send to the account-info URL; the session id
        // is taken from these.
        List<Cookie> listCookie = okHttpClient.cookieJar().loadForRequest(request.url());

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Stays empty when no session cookie is found, and the page then gets "JSESSIONID=" with
        // an empty value.
        String JSESSIONID = "";

        for (int i = 0; i < listCookie.size(); i++) {
            // Matches on the cookie's string form but stores only its value; the first match wins.
            if (listCookie.get(i).toString().contains("JSESSIONID=")) {
                JSESSIONID = listCookie.get(i).value();
                break;
            }
        }
        // hand the app's session over to the web page
        if (getIntent().getStringExtra("jspUrl") != null && !getIntent().getStringExtra("jspUrl").equals("")) {
            cookieManager.setCookie(getIntent().getStringExtra("jspUrl"), "JSESSIONID=" + JSESSIONID);
            CookieSyncManager.getInstance().sync();
        }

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
        // Starts at 25% scale; with the wide viewport and zoom controls the user zooms in from an
        // overview of the page.
        mWebView.setInitialScale(25);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("jspUrl"));
    }

    @Override
    public void callBack(String status, String msg ) {

        String url;
        // Type 1 goes to the buy-contract review endpoint, any other value to the sell-contract
        // one.
        if (getIntent().getExtras().getInt("type") == 1) {
            url = Constant.AppReviewBuyContract;
        } else {
            url = Constant.AppReviewSaleContract;
        }
        Map<String, String> params = new HashMap<>();
        // status and msg arrive from ContractDialog as they are; the comment is sent as
        // "saleApproveComment" for both types.
        params.put("contractId", getIntent().getStringExtra("contractId"));
        params.put("contractStatus", status);
        params.put("saleApproveComment", msg);

        OkHttpUtils.postAsyn(url, params, new HttpCallback<BaseBean>(context, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                ToastUtil.showToast(context, baseBean.getMessage());
                // The server message is shown whatever the status; on failure the dialog stays
                // open so the user can try again.
                if (baseBean.getStatusCode() == Constant.SUCCESS) {
                    dialog.dismiss();
                    Constant.refreshList = true;
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_tv:
                if (dialog == null) {
                    dialog = new ContractDialog(context, this);
                }
                dialog.show();
                break;
        }
    }

}
