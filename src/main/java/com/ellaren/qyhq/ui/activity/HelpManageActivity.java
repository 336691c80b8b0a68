/*
 * Help-center screen: it posts for the help list, and on a success status loads a bundled HTML
 * page and exposes the raw response string to it as the JavaScript object "myObj". mType records
 * whether that page was loaded. Back navigation then asks the page through getIndex() whether it
 * is at its first level, and either finishes the activity or calls backF() to step back inside the
 * page.
 */
package com.ellaren.qyhq.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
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
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpManageActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.top_back)
    private ImageView mBack;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.w_webview)
    private WebView mWebView;

    /**
     * 0 until the help page is loaded, then 1; onBackPressed only consults the page when it is
     * non-zero.
     */
    private int mType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView(){
        mBack.setOnClickListener(this);
        mTittle.setText("帮助中心");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be on for the page to read myObj and for getIndex and backF to run.
        webSettings.setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        OkHttpUtils.postAsyn(Constant.AppHelpList, new HashMap<String, String>(),
                new HttpCallback<String>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If statusCode is missing or null nothing happens and the page stays
                            // blank; a malformed response is only logged through the JSONException
                            // handler.
                            if (!jsonObject.isNull("statusCode")) {
                                if (jsonObject.getInt("statusCode") == Constant.SUCCESS) {
                                    mType = 1;
                                    mWebView.loadUrl("file:///android_asset/html/helpCenter.html");
                                    // The object is built from the full response text, so the page
                                    // receives exactly what the server returned.
                                    mWebView.addJavascriptInterface(new MyObjet(result), "myObj");
                                } else {
                                    ToastUtil.showToast(context, jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                // The back arrow goes through onBackPressed, so it steps back inside the page just
                // like the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mType != 0) {
            // evaluateJavascript is asynchronous and returns the result JSON-encoded, so a string
            // "0" from getIndex arrives as "\"0\"", quotes included.
            mWebView.evaluateJavascript("javascript:getIndex()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (value.equals("\"0\"")) {
                        finish();
                    } else {
                        // Any other value, including a number 0 without quotes or "null", keeps
                        // the activity open and asks the page to go back a level.
                        mWebView.loadUrl("javascript:backF()");
                    }
                }
            });
        } else {
            finish();
        }
    }
}
