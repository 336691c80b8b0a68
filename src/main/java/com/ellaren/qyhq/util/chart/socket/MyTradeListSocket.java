/*
 * Shared websocket for the product list that forwards each message under the list broadcast
 * action.
 */
package com.ellaren.qyhq.util.chart.socket;

import android.content.Context;

import com.ellaren.qyhq.config.Constant;

import java.net.URI;

/**
 * 商品行情列表 socket(ws/trade_product)：每条消息是一个商品的 TradeProObj JSON
 */
public class MyTradeListSocket extends TradeSocket {

    private static MyTradeListSocket mInstance;

    private MyTradeListSocket(Context context, URI uri) {
        super(context, uri);
    }

    /**
     * 取共用的实例；地址或应用变了就关掉旧的，换新的
     */
    public static synchronized MyTradeListSocket getInstancs(Context context, URI uri) {
        // The cached instance is reused while the application context and URI match. Otherwise the
        // old one is closed and a fresh one is built, and that one is not yet connected.
        if (mInstance == null || !mInstance.isFor(context, uri)) {
            if (mInstance != null) {
                mInstance.closeConnect();
            }
            mInstance = new MyTradeListSocket(context, uri);
        }
        return mInstance;
    }

    @Override
    protected String getAction() {
        return Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LIST;
    }
}
