// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = dp(5f);
    protected float mYOffset = dp(5f);
    protected float mTextSize = dp(10f);
    protected int mTextColor = Color.BLACK;

    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
