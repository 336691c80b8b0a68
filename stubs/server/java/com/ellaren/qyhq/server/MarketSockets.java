// 平台服务端的替身（原服务端无法取得）：行情的三个 websocket（ws/trade_product、ws/trade_kline?<id>、ws/trade_entrust?<id>）
package com.ellaren.qyhq.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class MarketSockets extends WebSocketServer {
    private final Market market;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    MarketSockets(Market market, int port) throws Exception {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.market = market;
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(Server.tls()));
    }

    /** 启动并等到端口绑定好 */
    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket 未能启动");
        }
        if (failure != null) {
            throw failure;
        }
    }

    /** 发给某类订阅者；id 为 null 时发给该类全部 */
    void send(String kind, String id, String text) {
        for (WebSocket c : getConnections()) {
            String[] a = c.getAttachment();
            if (a != null && a[0].equals(kind) && (id == null || id.equals(a[1])) && c.isOpen()) {
                c.send(text);
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // 如 /ws/trade_kline?P001：路径末段为订阅类别，查询串为商品编号
        String d = handshake.getResourceDescriptor();
        int q = d.indexOf('?');
        String path = q < 0 ? d : d.substring(0, q);
        String id = q < 0 ? "" : d.substring(q + 1);
        if (id.contains("=")) {
            id = id.substring(id.indexOf('=') + 1);
        }
        try {
            id = URLDecoder.decode(id, "UTF-8");
        } catch (Exception ignored) {
            // 保留原样
        }
        String kind = path.substring(path.lastIndexOf('/') + 1);
        conn.setAttachment(new String[]{kind, id});
        String first = market.greeting(kind, id);
        if (first != null) {
            conn.send(first);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // 客户端只收不发
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // 服务本身出错（如端口占用）
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
