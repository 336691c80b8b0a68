// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

import android.graphics.Canvas;

import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.highlight.Highlight;
import com.pmmq.homechart.utils.MPPointF;

/**
 * The library's interface also declares getOffsetForDrawingAtPoint, which this one lacks.
 */
public interface IMarker {

    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
