// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

public class XAxis extends AxisBase {

    /**
     * This stub has only three positions. The library also has BOTTOM_INSIDE and TOP_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxis() {
        mYOffset = dp(4f);
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
