/*
 * Shows short toasts through one shared Toast, cancelling the previous toast so a new message
 * takes its place at once.
 */
package com.ellaren.qyhq.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示，新提示替换上一条
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showToast(Context context, String msg) {
        // A null context is ignored without showing anything.
        if (context == null) {
            return;
        }
        // 取消上一条，避免提示排队
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static Toast from referencing an activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
