/*
 * Static screen that shows the registration agreement from its layout, with a title bar whose back
 * button closes the screen.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册协议页面
 */

public class RegisterAgreementActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的布局文件
        setContentView(R.layout.activity_register_agreement);
        // Injection must run before initView, which uses the injected back button and title.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化页面信息
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("注册协议");

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so every other click is ignored.
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }
}
