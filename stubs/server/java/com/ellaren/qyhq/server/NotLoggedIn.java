// 平台服务端的替身（原服务端无法取得）：未登录时抛出，由核心答复未登录状态
package com.ellaren.qyhq.server;

public final class NotLoggedIn extends Exception {
    public NotLoggedIn() {
        super("请先登录");
    }
}
