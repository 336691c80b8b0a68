/*
 * Lets the user place a buy or sell order for one listed product, passed in as the "productobj"
 * intent extra. onCreate builds the views according to the stored MY_CUSTREGE preference. It then
 * fills the limit, latest and rise labels from the product object and starts two async requests:
 * one for the usable quantity and one for the top of the order book. mType chooses the side, and
 * the two TextWatchers keep each side's typed price and quantity in separate fields, so switching
 * tabs brings back what was typed there. Submitting checks the inputs and posts to the sales or
 * stock URL, depending on mType.
 */
package com.ellaren.qyhq.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.bean.TradeCanNumParam;
import com.ellaren.qyhq.bean.TradeLog;
import com.ellaren.qyhq.bean.TradeLogListParam;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.PreferUtil;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名 TradeLineOprationActivity.java
 * @功能 (挂牌交易详情页【买卖】)
 */
@SuppressLint("UseSparseArrays")
public class TradeLineOprationActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTittle;
    @ViewInject(R.id.o_buy_re)
    private RelativeLayout mBuyRe;
    @ViewInject(R.id.o_sell_re)
    private RelativeLayout mSellRe;
    @ViewInject(R.id.o_can_buy_sell_num_tx)
    private TextView mCanNumTx;
    @ViewInject(R.id.o_buy_sell_money_tx)
    private EditText mMoneyTx;
    @ViewInject(R.id.o_buy_sell_num_tx)
    private EditText mNumTx;
    @ViewInject(R.id.o_show_choose_message)
    private TextView mShowChooseMessage;
    @ViewInject(R.id.o_can_buy_sell_num)
    private TextView mCanNum;
    @ViewInject(R.id.o_buy_sell_num)
    private TextView mNum;
    @ViewInject(R.id.o_buy_sell_money)
    private TextView mMoney;
    @ViewInject(R.id.o_buy_sell_btn)
    private Button mBuySellBtn;
    @ViewInject(R.id.o_product_name_tx)
    private TextView mProductNameTx;
    @ViewInject(R.id.o_product_code_tx)
    private TextView mProductCodeTx;
    @ViewInject(R.id.o_harden_tx)
    private TextView mHardenTx;
    @ViewInject(R.id.o_falling_tx)
    private TextView mFallingTx;
    @ViewInject(R.id.o_rose_view)
    private TextView mRoseView;
    @ViewInject(R.id.o_new_view)
    private TextView mNewView;
    @ViewInject(R.id.o_buy_one_view_one)
    private TextView mBuyOneViewOne;
    @ViewInject(R.id.o_buy_one_view_two)
    private TextView mBuyOneViewTwo;
    @ViewInject(R.id.o_buy_two_view_one)
    private TextView mBuyTwoViewOne;
    @ViewInject(R.id.o_buy_two_view_two)
    private TextView mBuyTwoViewTwo;
    @ViewInject(R.id.o_buy_three_view_one)
    private TextView mBuyThreeViewOne;
    @ViewInject(R.id.o_buy_three_view_two)
    private TextView mBuyThreeViewTwo;
    @ViewInject(R.id.o_sell_one_view_one)
    private TextView mSellOneViewOne;
    @ViewInject(R.id.o_sell_one_view_two)
    private TextView mSellOneViewTwo;
    @ViewInject(R.id.o_sell_two_view_one)
    private TextView mSellTwoViewOne;
    @ViewInject(R.id.o_sell_two_view_two)
    private TextView mSellTwoViewTwo;
    @ViewInject(R.id.o_sell_three_view_one)
    private TextView mSellThreeViewOne;
    @ViewInject(R.id.o_sell_three_view_two)
    private TextView mSellThreeViewTwo;
    @ViewInject(R.id.o_can_buy_sell_num_re)
    private RelativeLayout mCanNumRe;


    // 当前方向（1 采购，0 销售）及两侧各自已输入的价格和数量
    private int mType = 1;
    /**
     * Both counts start at 0 and are later set from the same usableNum value in getCanSellSums, so
     * the buy and sell tabs show the same number.
     */
    private int canSellNum = 0;
    private int canBuyNum = 0;
    /**
     * Values ending in One belong to the buy side (mType 1) and values ending in Two to the sell
     * side (mType 0); the watchers write into whichever pair matches mType.
     */
    private String mMoneyOne = "";
    private String mMoneyTwo = "";
    private String mNumOne = "";
    private String mNumTwo = "";

    /**
     * Every request, and initView, reads the product id from this object, so the screen cannot
     * start without the "productobj" extra.
     */
    private TradeProObj tradeProObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_line_opration);
        ViewUtils.inject(this);
        // The product must be read before initView and the requests, because they all read its id
        // and name.
        tradeProObj = (TradeProObj) getIntent().getSerializableExtra("productobj");
        initView();
        // The request is async, so initView has already shown 0; the label is updated only when a
        // success status comes back.
        getCanSellSums();
        getFiveMessage();
    }

    // 获取当前用户可销售的商品数量
    private void getCanSellSums() {
        Map<String, String> params = new HashMap<>();
        params.put("entrustProductCode", tradeProObj.getTradeProduct().getProductId());
        OkHttpUtils.getAsyn(Constant.AppTradeCanNum, params,
                new HttpCallback<TradeCanNumParam>(getContext()) {
            @Override
            public void onSuccess(TradeCanNumParam successBaseParam) {
                super.onSuccess(successBaseParam);
                if (successBaseParam.getStatusCode() == Constant.SUCCESS) {
                    // parseInt throws NumberFormatException if usableNum is not a plain integer
                    // string; with a non-success status both counts stay at 0.
                    canSellNum = Integer.parseInt(successBaseParam.getObj().getUsableNum());
                    canBuyNum = Integer.parseInt(successBaseParam.getObj().getUsableNum());
                    mCanNumTx.setText(canBuyNum + "");
                }
            }
        });
    }

    /**
     * Fills at most three rows per side, from queue indexes 0 to 2, with quantity and price
     * rounded to 2 places; a null queue skips that side. For example, a sell queue of size 2 fills
     * rows one and two, leaves row three as it was, and ignores anything past index 2.
     */
    private void setTradeLogData(TradeLog tradeLog) {
        // 卖方
        if (tradeLog.getSellQueues() != null) {
            int sellSize = tradeLog.getSellQueues().size();
            if (sellSize > 0) {
                mSellOneViewOne.setText(tradeLog.getSellQueues().get(0).getEntrustNum());
                mSellOneViewTwo.setText(MathExtend.round(tradeLog.getSellQueues().get(0).getEntrustUnitPrice(), 2));
            }
            if (sellSize > 1) {
                mSellTwoViewOne.setText(tradeLog.getSellQueues().get(1).getEntrustNum());
                mSellTwoViewTwo.setText(MathExtend.round(tradeLog.getSellQueues().get(1).getEntrustUnitPrice(), 2));
            }
            if (sellSize > 2) {
                mSellThreeViewOne.setText(tradeLog.getSellQueues().get(2).getEntrustNum());
                mSellThreeViewTwo.setText(MathExtend.round(tradeLog.getSellQueues().get(2).getEntrustUnitPrice(), 2));
            }
        }

        // 买方
        if (tradeLog.getBuyQueues() != null) {
            int buySize = tradeLog.getBuyQueues().size();
            if (buySize > 0) {
                mBuyOneViewOne.setText(tradeLog.getBuyQueues().get(0).getEntrustNum());
                mBuyOneViewTwo.setText(MathExtend.round(tradeLog.getBuyQueues().get(0).getEntrustUnitPrice(), 2));
            }
            if (buySize > 1) {
                mBuyTwoViewOne.setText(tradeLog.getBuyQueues().get(1).getEntrustNum());
                mBuyTwoViewTwo.setText(MathExtend.round(tradeLog.getBuyQueues().get(1).getEntrustUnitPrice(), 2));
            }
            if (buySize > 2) {
                mBuyThreeViewOne.setText(tradeLog.getBuyQueues().get(2).getEntrustNum());
                mBuyThreeViewTwo.setText(MathExtend.round(tradeLog.getBuyQueues().get(2).getEntrustUnitPrice(), 2));
            }
        }
    }

    // 买卖Log
    private void getTradeLogData() {
        // The product code is posted, and only a success status passes the book to
        // setTradeLogData; any other status leaves the rows untouched.
        HashMap<String, String> params = new HashMap<>();
        params.put("entrustProductCode", tradeProObj.getTradeProduct().getProductId());
        OkHttpUtils.postAsyn(Constant.AppTradeLogList, params,
                new HttpCallback<TradeLogListParam>(getContext()) {
                    @Override
                    public void onSuccess(TradeLogListParam successBaseParam) {
                        super.onSuccess(successBaseParam);
                        if (successBaseParam.getStatusCode() == Constant.SUCCESS) {
                            setTradeLogData(successBaseParam.getObj());
                        }
                    }
                });
    }

    //五档数据
    private void getFiveMessage() {
        // parseFloat throws on a non-numeric rangePercentage. A positive value gets a "+" before
        // it, and zero or a negative value is shown as rounded; for example 1.5 becomes "涨幅 +"
        // plus round("1.5", 2) plus "%".
        float risepercent = Float.parseFloat(tradeProObj.getRangePercentage());

        mHardenTx.setText("涨停 "+ MathExtend.round(tradeProObj.getUpperLimit(),2));
        mFallingTx.setText("跌停 "+ MathExtend.round(tradeProObj.getLowerLimit(),2));
        mNewView.setText("最新 "+ MathExtend.round(tradeProObj.getNnewListing(),2));
        mRoseView.setText("涨幅 " + (risepercent > 0 ? ("+" + MathExtend.round(risepercent + "", 2)) :
                MathExtend.round(risepercent + "", 2)) + "%");


        // Log
        getTradeLogData();
    }

    private void initView() {
        // MY_CUSTREGE 0 allows buying only, so the sell tab is hidden and mType stays 1. A value
        // of 1 allows selling only, so the sell labels are applied and the buy tab is hidden. Any
        // other value, including the -1 default when the preference is missing, shows both tabs
        // with buy selected.
        if (PreferUtil.getPrefInt(context, Constant.MY_CUSTREGE, -1) == 0) {
            // 只能采购
            mBuyRe.setSelected(true);
            mSellRe.setVisibility(View.GONE);
        } else if (PreferUtil.getPrefInt(context,Constant.MY_CUSTREGE,-1) == 1){
            // 只能销售
            mType = 0;
            mBuyRe.setSelected(false);
            mSellRe.setSelected(true);
            mShowChooseMessage.setText("销售商品");
            mMoney.setText("销售价格");
            mCanNumRe.setVisibility(View.VISIBLE);
            mCanNum.setText("可售数量");
            mNum.setText("销售数量");
            // The count request has not been issued yet, so canSellNum is still 0 here.
            mCanNumTx.setText(canSellNum + "");
            mMoneyTx.setText(mMoneyTwo);
            mNumTx.setText(mNumTwo);
            mBuyRe.setVisibility(View.GONE);
        }else{
            mBuyRe.setSelected(true);
        }
        mTopTittle.setText("交易");

        // This runs in every branch and overwrites the value set just above; both counts are 0 at
        // this point, so the shown number is the same.
        mCanNumTx.setText(canBuyNum + "");

        mTopBack.setOnClickListener(this);
        mBuyRe.setOnClickListener(this);
        mSellRe.setOnClickListener(this);
        mBuySellBtn.setOnClickListener(this);

        mProductNameTx.setText(tradeProObj.getTradeProduct().getProductName());
        mProductCodeTx.setText(tradeProObj.getTradeProduct().getProductId());

        // Setting text or calling s.delete inside afterTextChanged fires this watcher again. Each
        // early return therefore relies on the re-entrant call to store the corrected text.
        mMoneyTx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores an empty string for the current side, so clearing the box
                // also clears the saved price.
                if (mMoneyTx.getText().toString().length() == 0) {
                    if (mType == 1) {
                        mMoneyOne = mMoneyTx.getText().toString();
                    } else if (mType == 0) {
                        mMoneyTwo = mMoneyTx.getText().toString();
                    }
                    return;
                }
                String string = s.toString();
                // A lone "." is removed, so a price cannot start with a dot; the re-entrant call
                // then sees an empty field and stores "".
                if (string.equals(".")) {
                    s.delete(0, 1);
                    return;
                }
                // Only the exact text "00" is caught here: the second character is removed,
                // leaving "0".
                if (string.equals("00")) {
                    s.delete(1, 2);
                    return;
                }
                // 最多保留两位小数
                int dotIndex = string.indexOf(".");
                // If the price has more than two digits after the dot, the third of them is
                // removed. For example, "12.345" has dotIndex 2 and 6 - 2 - 1 = 3 > 2, so indexes
                // 5 to 6 are deleted, giving "12.34".
                if (dotIndex > 0 && string.length() - dotIndex - 1 > 2) {
                    s.delete(dotIndex + 3, dotIndex + 4);
                }
                if (mType == 1) {
                    // The text is read again after any delete, so the trimmed value is what gets
                    // stored.
                    mMoneyOne = mMoneyTx.getText().toString();
                } else if (mType == 0) {
                    mMoneyTwo = mMoneyTx.getText().toString();
                }
            }
        });

        mNumTx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "0" is deleted, so a quantity cannot start with zero; "10" passes because
                // only the exact text "0" is checked.
                if (s.toString().equals("0")) {
                    s.delete(0, 1);
                    return;
                }
                if (mType == 1) {
                    mNumOne = mNumTx.getText().toString();
                } else if (mType == 0) {
                    mNumTwo = mNumTx.getText().toString();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.o_buy_re:// 买入
                // mType must change before the setText calls below. Those calls fire the watchers,
                // which then store the restored text back into this side's fields; if the order
                // were reversed, the text would be written into the other side's fields.
                mType = 1;
                mBuyRe.setSelected(true);
                mSellRe.setSelected(false);
                mShowChooseMessage.setText("采购商品");
                mMoney.setText("采购价格");
                mCanNumRe.setVisibility(View.VISIBLE);
                mCanNum.setText("可购数量");
                mNum.setText("采购数量");
                // Shows the count kept for this side; both counts hold the same usableNum.
                mCanNumTx.setText(canBuyNum + "");
                mMoneyTx.setText(mMoneyOne);
                mNumTx.setText(mNumOne);
                break;

            case R.id.o_sell_re:// 卖出
                mType = 0;
                mBuyRe.setSelected(false);
                mSellRe.setSelected(true);
                mShowChooseMessage.setText("销售商品");
                mMoney.setText("销售价格");
                mCanNumRe.setVisibility(View.VISIBLE);
                mCanNum.setText("可售数量");
                mNum.setText("销售数量");
                mCanNumTx.setText(canSellNum + "");
                mMoneyTx.setText(mMoneyTwo);
                mNumTx.setText(mNumTwo);
                break;

            case R.id.o_buy_sell_btn:// 提交
                goToSubmit();
                break;

            case R.id.top_back:
                finish();
                break;

            default:
                break;
        }
    }

    // 提交采购操作/销售操作
    private void goToSubmit() {
        // The checks run in this order: empty price, empty quantity, then a price of exactly "0.";
        // the first one that fails shows a toast and stops. Any other text goes to ToBuyOrSell.
        String s;
        if (mType == 1) {
            s = "采购";
        } else {
            s = "销售";
        }

        if (mMoneyTx.getText().toString().length() == 0) {
            ToastUtil.showToast(getApplicationContext(), "请输入" + s + "价格！");
            return;
        }
        if (mNumTx.getText().toString().length() == 0) {
            ToastUtil.showToast(getApplicationContext(), "请输入" + s + "数量！");
            return;
        }
        if (mMoneyTx.getText().toString().equals("0.")) {
            ToastUtil.showToast(getApplicationContext(), "请输入有效" + s + "价格！");
            return;
        }

        // Quantity comes first and price second, matching the parameter order of ToBuyOrSell.
        ToBuyOrSell(mNumTx.getText().toString(), mMoneyTx.getText().toString());

    }

    /**
     * 提交订单采购/销售
     *
     * @param entrustNum       数量
     * @param entrustUnitPrice 价格
     */
    private void ToBuyOrSell(String entrustNum, String entrustUnitPrice) {
        // The server receives the product code and name from tradeProObj, together with the price
        // and quantity exactly as typed.
        HashMap<String, String> params = new HashMap<>();
        params.put("entrustProductCode", tradeProObj.getTradeProduct().getProductId());
        params.put("entrustProductName", tradeProObj.getTradeProduct().getProductName());
        params.put("entrustUnitPrice", entrustUnitPrice);
        params.put("entrustNum", entrustNum);

        String url;
        // mType 0 posts to the sales URL; any other value posts to the stock (purchase) URL.
        if (mType == 0) {
            url = Constant.AppTradeSales;
        }else {
            url = Constant.AppTradeStock;
        }

        // The server message is shown whatever the status, but the screen closes only on success,
        // so a rejected order keeps its inputs.
        OkHttpUtils.postAsyn(url, params, new HttpCallback<BaseBean>(getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean successBaseParam) {
                super.onSuccess(successBaseParam);
                ToastUtil.showToast(getContext(), successBaseParam.getMessage());
                if (successBaseParam.getStatusCode() == Constant.SUCCESS){
                    finish();
                }
            }
        });
    }
}
