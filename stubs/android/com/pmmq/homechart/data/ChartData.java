// 代替 homechart (com.pmmq.homechart，MPAndroidChart 3.0.x 接口的改包名副本)：按本应用的调用写成的小替身
package com.pmmq.homechart.data;

import com.pmmq.homechart.formatter.IValueFormatter;
import com.pmmq.homechart.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {

    protected List<BaseDataSet<? extends Entry>> mDataSets = new ArrayList<>();

    public List<BaseDataSet<? extends Entry>> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BaseDataSet<? extends Entry> getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getEntryCount() {
        int n = 0;
        for (BaseDataSet<? extends Entry> set : mDataSets) n += set.getEntryCount();
        return n;
    }

    // 给所有数据集设同一个数值格式
    public void setValueFormatter(IValueFormatter f) {
        for (BaseDataSet<? extends Entry> set : mDataSets) set.setValueFormatter(f);
    }

    public Entry getEntryForHighlight(Highlight h) {
        BaseDataSet<? extends Entry> set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        // Gives null unless an entry's x equals the highlight's x exactly; MPAndroidChart's
        // ChartData returns the closest entry instead.
        Entry e = set.getEntryForXValue(h.getX());
        return e != null && e.getX() == h.getX() ? e : null;
    }
}
