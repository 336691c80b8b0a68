/*
 * Base for the trade websockets. Subclasses supply a broadcast action, and each text message
 * received is sent as a broadcast with extra "message" on the application context. toConnect
 * builds a fresh WebSocketClient whenever none is open or pending, and closeConnect closes it and
 * drops it. isFor lets the subclass factories decide whether a cached instance can be reused.
 */
package com.ellaren.qyhq.util.chart.socket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 行情 websocket 的公共部分：连接、断开，收到的每条消息以广播转发（extra "message"）
 * 回调在 socket 线程上，直接发广播
 */
abstract class TradeSocket {

    private Context mContext;
    private URI mUri;
    private WebSocketClient mClient;

    TradeSocket(Context context, URI uri) {
        // The application context is kept rather than the caller's, so isFor can compare contexts
        // by identity whichever activity asks.
        this.mContext = context.getApplicationContext();
        this.mUri = uri;
    }

    /**
     * 是否为同一应用、同一地址的连接
     */
    boolean isFor(Context context, URI uri) {
        return mContext == context.getApplicationContext() && mUri.equals(uri);
    }

    /**
     * 收到消息后发出的广播 action
     */
    protected abstract String getAction();

    /**
     * 连接；已连接或正在连接时不重复连接
     */
    public synchronized void toConnect() {
        // With no client, or one that is CLOSING or CLOSED, the check falls through and a new
        // client is built.
        if (mClient != null && (mClient.getReadyState() == ReadyState.OPEN
                || mClient.getReadyState() == ReadyState.NOT_YET_CONNECTED)) {
            return;
        }
        //WebSocketClient 关闭后不能再连，每次新建一个
        mClient = new WebSocketClient(mUri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e("socket", "连接成功：" + mUri);
            }

            @Override
            public void onMessage(String message) {
                // Drops messages from a client that has been replaced or cleared by closeConnect,
                // because mClient then points elsewhere or is null.
                if (this != mClient) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(getAction());
                intent.putExtra("message", message);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("socket", "连接关闭：" + mUri + " " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e("socket", "连接出错：" + mUri + " " + ex);
            }
        };
        // connect returns at once. onOpen and the other callbacks arrive later on the client's own
        // thread.
        mClient.connect();
    }

    /**
     * 断开连接
     */
    public synchronized void closeConnect() {
        if (mClient != null) {
            mClient.close();
            // Cleared so a later toConnect builds a new client and any late messages from the old
            // one are ignored.
            mClient = null;
        }
    }
}
