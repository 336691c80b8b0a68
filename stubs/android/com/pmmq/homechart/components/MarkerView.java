// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pmmq.homechart.charts.Chart;
import com.pmmq.homechart.data.Entry;
import com.pmmq.homechart.highlight.Highlight;
import com.pmmq.homechart.utils.MPPointF;

// 选中点上方的提示框：由布局生成，图表在选中点处画出
public class MarkerView extends RelativeLayout implements IMarker {

    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    // 子类更新内容后调用 super，重新量尺寸
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        // 不超出图表
        if (mChart != null) {
            x = Math.max(0f, Math.min(mChart.getWidth() - getWidth(), x));
            y = Math.max(0f, Math.min(mChart.getHeight() - getHeight(), y));
        }
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
