/*
 * Base activity that registers itself with MyApplication on create and unregisters on destroy, so
 * the application can finish every open screen. It also owns one lazily built loading dialog,
 * which fragments reuse through FragmentSupport, and dismisses it when destroyed.
 */
package com.ellaren.qyhq.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有activity的基类
 */
public class ActivitySupport extends FragmentActivity implements ISupport {

    protected Context context;
    private ProgressDialog mProgressDialog; //网络请求加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Lets MyApplication.finishAllActivity reach this screen later.
        MyApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // Falls back to the activity itself if it is called before onCreate has set context.
        return context != null ? context : this;
    }

    @Override
    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * 每个activity一个加载框
     */
    public ProgressDialog getProgressDialog() {
        // Built on first use and then reused, so repeated requests on one screen share one dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        return mProgressDialog;
    }
}
