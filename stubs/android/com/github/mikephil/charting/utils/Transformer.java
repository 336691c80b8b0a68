// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.utils;

// 数值坐标 (x 序号, y 值) 与像素之间的换算（不缩放、不平移）
public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float mXMin = 0f, mXRange = 1f, mYMin = 0f, mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    // pts 为 x, y 交替的数组，原地换算成像素
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / mXRange * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) / mYRange * mViewPortHandler.contentHeight();
        }
    }

    public float pixelToXValue(float px) {
        float w = mViewPortHandler.contentWidth();
        return w <= 0f ? mXMin : mXMin + (px - mViewPortHandler.contentLeft()) / w * mXRange;
    }
}
