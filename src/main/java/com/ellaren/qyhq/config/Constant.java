/*
 * Holds the app-wide settings shared by the other classes: the server base addresses, every HTTP
 * endpoint built from them, the WebSocket path fragments, result codes, preference keys, intent
 * action names and some mutable static state. Everything here is static, so any class reads it
 * directly and no instance is ever needed. The base addresses are resolved once, when the class is
 * first loaded, and every endpoint string is fixed at that moment. The non-final fields (screen
 * size, login result code, the three lists and the two flags) are process-wide shared state that
 * any caller may overwrite.
 */
package com.ellaren.qyhq.config;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    /**
     * Delay used while the splash screen is shown; the unit depends on how the caller passes it to
     * its timer.
     */
    public static final int TIME_DELAY_WELCOME = 2000;  //启动画面等待时间

    /**
     * These stay 0 until some code stores the real screen size, so reading them earlier gives 0.
     */
    public static int displayWidth;     //设备的分辨率
    public static int displayHeight;

    /**
     * Compared against the code in a server reply: 0 means no more data to page through, 200 means
     * the request succeeded.
     */
    public static final int NODATA = 0;  //没有更多数据
    public static final int SUCCESS = 200;  //服务器执行业务成功返回码

    /**
     * Read from the system property "qyhq.url", with a built-in default when it is unset; because
     * it is read during class initialization, setting the property after this class has loaded has
     * no effect. The value ends in "/", so every endpoint below appends a path with no leading
     * slash, e.g. URL + "captcha" gives the base followed directly by "captcha".
     */
    public static final String URL = System.getProperty("qyhq.url", "https://www.trade-platform.example/");        //服务器接口基础路径
    /**
     * Read from the "qyhq.socket" property in the same way; the ws/ fragments further down are not
     * joined to it here, so the caller must put the two together.
     */
    public static final String SOCKET_URL = System.getProperty("qyhq.socket", "wss://www.trade-platform.example/");  //socket的url地址

    /**
     * Each endpoint is concatenated from URL during class initialization, so URL must stay
     * declared above all of them; a static field may not be read by its simple name in an
     * initializer above its own declaration.
     */
    public static final String AppImgVerity = URL + "captcha";          //获取图片验证码
    public static final String AppSendSmsCode = URL + "captcha/sendsmscode";  //发送短信验证码

    public static final String AppLoginParamter = URL + "app/loginmgr/ajaxloginparameter";     //登录页客户类型
    public static final String AppLoginEnter = URL + "app/loginmgr/loginenter";      //登录
    public static final String AppGetMoney = URL + "app/applicationmgr/getmymoney";      //账户的可用资金表可提现金额
    public static final String AppLoginOut = URL + "app/loginmgr/loginout";      //退出登录

    public static final String AppNewsClassList = URL + "app/newsmgr/ajaxnewsclasslist";     //标题分类
    public static final String AppNewsList = URL + "app/newsmgr/ajaxnewslist";     //新闻列表
    public static final String AppNewsDetail = URL + "app/newsmgr/ajaxnewsdetail";     //新闻详情

    public static final String AppHelpList = URL + "app/index/helpcenter";      //获取帮助中心
    public static final String AppTransactionVolume = URL + "app/index/querytransactionvolume";  //获取当前交易量和数值
    public static final String AppAdvByadCode = URL + "app/index/queryadvbyadcode";    //获取广告位
    public static final String AppBroadcastDeal = URL + "app/index/ajaxbroadcastdeal";   //获取成交信息

    public static final String AppValidationInfo = URL + "app/loginmgr/validationinfo";        //注册信息
    public static final String AppForgetPassword = URL + "app/loginmgr/forgetpassword";        //忘记密码
    public static final String AppRegisterParamter = URL + "app/loginmgr/ajaxregisterparameter";    //获取注册页面地区列表

    public static final String AppAccountInfo = URL + "app/tradeaccountjournalmgr/accountinfo";  //获取账户信息

    public static final String AppUnderLineDetail = URL + "app/applicationmgr/toapplicationdetail";   //申请单详情
    public static final String AppUnderLineList = URL + "app/applicationmgr/underlineapplicationlist"; //线下申请单
    public static final String AppAddApplication = URL + "app/applicationmgr/addapplication";       //提交入金申请
    public static final String AppGetBankList = URL + "app/companymgr/getbanklist";         //获取收款银行账号列表
    public static final String AppWithDeawalList = URL + "app/applicationmgr/withdrawallist";        //提单申请单
    public static final String AppWithDeawalDetail = URL + "app/applicationmgr/withdrawaldetail";//提单申请单详情
    public static final String AppAddWithDrawal = URL + "app/applicationmgr/addwithdrawal";//添加提单申请单

    public static final String AppGetProductInfo = URL + "app/trade/entrust/getproductinfo";   //获取某类行情传输报文post
    public static final String AppGetPositionSums = URL + "app/trade/entrust/getPositionSums"; //获取客户仓单信息
    public static final String AppTradeLogList = URL + "app/trade/entrust/getEntrustsProduct"; //获取委托订单信息
    /**
     * These three WebSocket paths are relative and carry no base; the log and chart paths end in
     * "?" so the caller can append query parameters, while the product path takes none.
     */
    public static final String AppSocktLog = "ws/trade_entrust?";      //获取委托成交信息
    public static final String AppSocktProduct = "ws/trade_product";  //获取交易行情信息
    public static final String AppSocktChart = "ws/trade_kline?";

    public static final String AppTradeMLine = URL + "app/trade/entrust/getproductkline"; //获取分时线图表数据
    public static final String AppTradeSales = URL + "app/trade/entrust/toSendSellEntrust"; //卖委托
    public static final String AppTradeStock = URL + "app/trade/entrust/toSendBuyEntrust"; //买委托
    public static final String AppTradeLineList = URL + "app/trade/entrust/getmarketproducts"; //查询商品行情列表
    public static final String AppTradeKLine = URL + "app/trade/entrust/getproductklines"; //获取k线图数据
    public static final String AppTradeCanNum = URL + "app/trade/entrust/getProductFeeType"; //查询手续费和可交易合约量
    public static final String AppTradeOrderSums = URL + "app/trade/entrust/getOrderSums";  //账户信息
    public static final String AppTradeOrderDetails = URL + "app/trade/entrust/getOrderDetails"; //委托单详情
    /**
     * Ends in "/" so a product id can be appended directly, as DialogWebView does to load the
     * product page.
     */
    public static final String AppTradeWebView = URL + "app/trade/entrust/phoneproductdetail/";  //商品详情
    public static final String AppRepealentrust = URL + "app/ordermgr/torepealentrust";  //撤销委托单


    public static final String AppProductList = URL + "app/tradeproductmgr/ajaxtradeproductlist";  //商品列表
    public static final String AppProductDetail = URL + "app/tradeproductmgr/tradeproductdetail"; //商品详情

    public static final String AppStorageApplication = URL + "app/storageapplicationmgr/addstorageapplication"; //申请入库申请
    public static final String AppStorageDetail = URL + "app/storageapplicationmgr/storageapplicationdetail";   //入库申请详情
    public static final String AppStorageList = URL + "app/storageapplicationmgr/storageapplicationlist";     //入库申请单列表
    public static final String AppReceiptDetail = URL + "app/storageapplicationmgr/singlereceiptdetail";  //入库单详情
    public static final String AppAddStorage = URL + "app/storageapplicationmgr/toaddstorageapplication"; //验证入库申请单

    public static final String AppOutWarehouseList = URL + "app/outwarehousemgr/ajaxoutwarehouselist";  //出库记录列表
    public static final String AppOutWarehouseDetail = URL + "app/outwarehousemgr/outwarehousedetail"; //出库记录详情
    public static final String AppDeliveryDetail = URL + "app/deliveryApplicationmgr/deliveryapplicationdetail";  //提货单详情
    public static final String AppDeliveryAppList = URL + "app/deliveryApplicationmgr/ajaxdeliveryapplicationlist";  //提货申请单列表
    public static final String AppAddOutWrehouse = URL + "app/outwarehousemgr/ajaxaddoutwarehouse";  //出库申请
    public static final String AppCancleDe = URL + "app/deliveryApplicationmgr/ajaxupdatedeliveryapplication";  //取消提货申请单

    public static final String AppEntrustList = URL + "app/ordermgr/ajaxentrustlist";            //获取当日委托单
    public static final String AppEntrustHistoryOrderList = URL + "app/ordermgr/ajaxhistoryentrustorderlist"; //历史成交单列表
    public static final String AppEntrustOrderList = URL + "app/ordermgr/ajaxentrustorderlist";  //当前成交单列表
    public static final String AppEntrustOrderDetail = URL + "app/ordermgr/orderdetail"; //历史成交单详情

    public static final String AppCompanyInfo = URL + "app/companymgr/getcompanyinfo";        //获取公司信息
    public static final String AppSignContract = URL + "app/fadadamgr/signContract";       //签署合同

    public static final String AppSellContractList = URL + "app/salescontractmgr/ajaxcontractlist";  //销售合同列表
    /**
     * Ends in "?contractId=", so the caller appends only the contract id value; the purchase
     * contract detail path below works the same way.
     */
    public static final String AppSellContrDetail = URL + "app/salescontractmgr/appcontractdetail?contractId=";           //销售合同详情
    public static final String AppReviewSaleContract = URL + "app/salescontractmgr/reviewedsalecontract";    //销售合同审核

    public static final String AppBuyContractList = URL + "app/purchasecontractmgr/ajaxcontractlist";  //购销合同列表
    public static final String AppBuyContrDetail = URL + "app/purchasecontractmgr/appcontractdetail?contractId=";           //购销合同详情
    public static final String AppReviewBuyContract = URL + "app/purchasecontractmgr/reviewedpurchasecontract";  //购销合同审核

    /**
     * Unlike the other codes this one is not final, so any class can reassign it at run time, and
     * a reader sees whatever value was last stored.
     */
    public static int loginSuccess = 2121;    //登录成功结果码
    /**
     * Key names for the stored login details; the code that writes a value and the code that reads
     * it must use the same constant.
     */
    public static final String MY_CUSTID = "myCustId";      //登录信息SP存储SP名称
    public static final String MY_CUSTNAME = "myCustName";
    public static final String MY_CUSTREGE = "myCustRege";
    public static final String IS_REMEMBERUSER = "isRememberUser";  //是否记住用户名密码
    public static final String IS_USERNAME = "isUserName";   //记住的用户名

    public static final String IS_FIRSTSTART = "isFirstStart";  //判断app是否第一次启动

    /**
     * Shared, mutable and unsynchronized lists that live for the whole process; they start empty,
     * and entries added by one screen stay visible to every other until someone clears them.
     */
    public static List<String> mMenuList = new ArrayList<>();  //我的模块
    public static List<String> mOrderNum = new ArrayList<>();  //当前持仓
    public static List<String> mAllMoney = new ArrayList<>();  //账户信息


    /**
     * Boxed Booleans that start as false; they only become null if a caller assigns null.
     */
    public static Boolean loginState = false;        //登录状态
    public static Boolean refreshList = false;      //刷新列表状态

    /**
     * Intent action names prefixed with the app package; a sender and its receiver match only when
     * both use the same constant string.
     */
    public static final String TRADE_CHART_HORIZONTAL_SREEN = "com.ellaren.qyhq.action.trade.chart.horizontal.screen";
    public static final String TRADE_SOCKET_RECEIVER_MESSAGE_LIST = "com.ellaren.qyhq.action.trade.socket.message.list";  //socket接受到的商品列表消息
    public static final String TRADE_SOCKET_RECEIVER_MESSAGE_DETAIL = "com.ellaren.qyhq.action.trade.socket.message.detail";  //详情的商品列表消息
    public static final String TRADE_SOCKET_RECEIVER_MESSAGE_LOG = "com.ellaren.qyhq.action.trade.socket.message.log";  //socket接受到的交易记录消息
    public static final String TRADE_LOGIN_SUCCESS = "com.ellaren.qyhq.action.login.success";  //登录成功
    public static final String TRADE_SOCKET_RECEIVER_MESSAGE_K = "com.ellaren.qyhq.action.trade.socket.message.k";
    public static final String TRADE_SOCKET_RECEIVER_MESSAGE_M = "com.ellaren.qyhq.action.trade.socket.message.m";
    public static final String TRADE_TIME_SELECT = "com.ellaren.qyhq.action.trade.time.select";  //k线时间选择
    public static final String TRADE_DETAIL_BACK = "com.ellaren.qyhq.action.trade.detail.back";  //交易详情顶部返回事件
}
