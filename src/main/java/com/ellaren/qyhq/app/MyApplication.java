/*
 * Application object that publishes itself through a static instance, gives charts a typeface, and
 * keeps a static list of open activities. ActivitySupport adds and removes entries as screens are
 * created and destroyed, and finishAllActivity closes them all.
 */
package com.ellaren.qyhq.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局实例、图表字体、打开的activity管理
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Static and shared by every caller; it holds strong references until removeActivity or
     * finishAllActivity drops them.
     */
    private static final List<Activity> mActivityList = new ArrayList<>(); //当前打开的activity

    private Typeface mTypeface; //图表字体

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 没有随应用提供字体文件，使用系统默认字体
        mTypeface = Typeface.DEFAULT;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstace() {
        return instance;
    }

    public Typeface getTypeface() {
        // Guards against reading the typeface before onCreate has set it.
        if (mTypeface == null) {
            mTypeface = Typeface.DEFAULT;
        }
        return mTypeface;
    }

    /**
     * 记录打开的activity
     */
    public static void addActivity(Activity activity) {
        // Skips an activity that is already in the list, so one screen is never recorded twice.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 移除关闭的activity
     */
    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有打开的activity
     */
    public static void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while screens close cannot change the
        // list under the loop.
        List<Activity> list = new ArrayList<>(mActivityList);
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clears any entries left behind even though their onDestroy has not run yet.
        mActivityList.clear();
    }
}
