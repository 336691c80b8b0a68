/*
 * Shared websocket for entrust data that forwards each message under the log broadcast action.
 */
package com.ellaren.qyhq.util.chart.socket;

import android.content.Context;

import com.ellaren.qyhq.config.Constant;

import java.net.URI;

/**
 * 委托盘口 socket(ws/trade_entrust?产品id)：每条消息是 TradeLog JSON
 */
public class MyTradeLogSocket extends TradeSocket {

    private static MyTradeLogSocket mInstance;

    private MyTradeLogSocket(Context context, URI uri) {
        super(context, uri);
    }

    /**
     * 取共用的实例；地址或应用变了就关掉旧的，换新的
     */
    public static synchronized MyTradeLogSocket getInstancs(Context context, URI uri) {
        // A changed URI or application context closes the previous connection, so its messages
        // stop before the new instance takes over.
        if (mInstance == null || !mInstance.isFor(context, uri)) {
            if (mInstance != null) {
                mInstance.closeConnect();
            }
            mInstance = new MyTradeLogSocket(context, uri);
        }
        return mInstance;
    }

    @Override
    protected String getAction() {
        return Constant.TRADE_SOCKET_RECEIVER_MESSAGE_LOG;
    }
}
