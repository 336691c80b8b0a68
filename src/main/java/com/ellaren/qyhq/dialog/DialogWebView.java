/*
 * Opens a dialog holding a WebView that loads the product page for the id given to the
 * constructor. The address is the product-page endpoint with the id appended, e.g. id "15" loads
 * the base address followed by "app/trade/entrust/phoneproductdetail/15". The page starts loading
 * in onCreate, when the dialog is first created.
 */
package com.ellaren.qyhq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.config.Constant;

public class DialogWebView extends Dialog {

    private Context mContext;
    private WebView mWevView;    //h5页面

    private String mProductId;

    public DialogWebView(@NonNull Context context, String productId) {
        super(context);

        this.mContext = context;
        this.mProductId = productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview);

        initView();
    }

    private void initView() {
        mWevView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWevView.getSettings();
        // The page is laid out at the view's own width rather than a wide viewport, and the
        // overview mode fits its content to the screen.
        webSettings.setUseWideViewPort(false);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        mWevView.loadUrl(Constant.AppTradeWebView + mProductId);
    }
}
