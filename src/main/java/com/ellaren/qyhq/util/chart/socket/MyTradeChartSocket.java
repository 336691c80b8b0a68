/*
 * Shared websocket for chart data, with one instance per application context and URI. Its
 * broadcast action depends on type: 1 gives the K-line action and any other value gives the minute
 * action.
 */
package com.ellaren.qyhq.util.chart.socket;

import android.content.Context;

import com.ellaren.qyhq.config.Constant;

import java.net.URI;

/**
 * 图表 socket(ws/trade_kline?产品id)：每条消息是一条逗号分隔的分时数据
 * type 2 = 分时(广播 ..._M)，1 = K线(广播 ..._K)
 */
public class MyTradeChartSocket extends TradeSocket {

    private static MyTradeChartSocket mInstance;

    /**
     * Defaults to 2, so without setType messages go out under the minute action. getAction is read
     * for each message, so a change applies to the next one.
     */
    private int type = 2;

    private MyTradeChartSocket(Context context, URI uri) {
        super(context, uri);
    }

    /**
     * 取共用的实例；地址或应用变了就关掉旧的，换新的
     */
    public static synchronized MyTradeChartSocket getInstancs(Context context, URI uri) {
        // A different URI or application context closes the old connection before it is replaced.
        // The new instance still needs toConnect.
        if (mInstance == null || !mInstance.isFor(context, uri)) {
            if (mInstance != null) {
                mInstance.closeConnect();
            }
            mInstance = new MyTradeChartSocket(context, uri);
        }
        return mInstance;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getAction() {
        return type == 1 ? Constant.TRADE_SOCKET_RECEIVER_MESSAGE_K : Constant.TRADE_SOCKET_RECEIVER_MESSAGE_M;
    }
}
