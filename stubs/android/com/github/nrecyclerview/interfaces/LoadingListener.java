// 代替 nrecyclerview (com.github.nrecyclerview)：按本应用的调用写成的小替身
package com.github.nrecyclerview.interfaces;

public interface LoadingListener {

    // 下拉刷新（不需要的调用方可不实现）
    default void onRefresh() {
    }

    // 滑到底部加载更多
    void onLoadMore();
}
