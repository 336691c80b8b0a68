/*
 * Shows the splash layout and records the screen's width and height in Constant's shared static
 * fields. After Constant.TIME_DELAY_WELCOME it opens MainActivity with a fade and finishes itself.
 * The delayed launch is dropped if this screen is destroyed first.
 */
package com.ellaren.qyhq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.ellaren.qyhq.MainActivity;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.config.Constant;

/**
 * 欢迎页
 */
public class WelcomeActivity extends ActivitySupport {

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The display size is read here so that the static values are set before MainActivity or
        // any later screen starts.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Constant.displayWidth = windowManager.getDefaultDisplay().getWidth();
        Constant.displayHeight = windowManager.getDefaultDisplay().getHeight();

        initData();
    }

    /**
     * 加载数据
     */
    private void initData(){
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                // Finishing takes the splash off the back stack, so pressing back from
                // MainActivity does not return to it.
                finish();
            }
        }, Constant.TIME_DELAY_WELCOME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending callback and message on this handler. This stops the
        // launch Runnable from starting MainActivity after the splash is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
