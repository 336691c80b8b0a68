// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * The library's enum also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
         */
        TOP, BOTTOM
    }

    // 图表的 x 值（由图表在 setData / notifyDataSetChanged 时放入）
    protected List<String> mValues = new ArrayList<>();
    protected XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxis() {
        mYOffset = dp(4f);
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
