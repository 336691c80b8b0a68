// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

// 图表说明文字（画在右下角）
public class Description extends ComponentBase {

    private String mText = "Description Label";

    public String getText() {
        return mText;
    }
}
