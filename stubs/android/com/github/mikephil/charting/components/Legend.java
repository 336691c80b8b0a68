// 代替 MPAndroidChart 2.1.x (com.github.mikephil.charting)：按本应用的调用写成的小替身
package com.github.mikephil.charting.components;

// 图例：只保存开关，不绘制
public class Legend extends ComponentBase {
}
