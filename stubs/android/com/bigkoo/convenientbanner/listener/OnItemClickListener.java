// 代替 Android-ConvenientBanner 2.1.x (com.bigkoo.convenientbanner)：按本应用的调用写成的小替身
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
