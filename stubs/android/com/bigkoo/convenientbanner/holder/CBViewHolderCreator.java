// 代替 Android-ConvenientBanner 2.1.x (com.bigkoo.convenientbanner)：按本应用的调用写成的小替身
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    // itemView 由 getLayoutId() 的布局生成
    Holder createHolder(View itemView);

    int getLayoutId();
}
