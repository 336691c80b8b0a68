// 代替 Android-ConvenientBanner 2.1.x (com.bigkoo.convenientbanner)：按本应用的调用写成的小替身
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// 一页的视图：构造时调用 initView，显示数据时调用 updateUI
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
