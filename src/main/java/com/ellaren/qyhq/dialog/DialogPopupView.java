/*
 * Shows a full-width popup that lists one product's market figures: high, low, previous close,
 * previous average, best sell and buy prices with their volumes, order volume, current volume and
 * volume ratio. Most prices are rounded to 2 places, while the previous close uses the product's
 * own number of price digits. The four prices are colored by comparing each with the previous
 * close, and the ratio is colored against zero. Touching the popup's layout closes it, and every
 * dismissal unchecks the check box that opened it.
 */
package com.ellaren.qyhq.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.bean.TradeProObj;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.chart.TextViewFormater;
import com.ellaren.qyhq.view.MyTextView;

public class DialogPopupView {

    private CheckBox box;

    /**
     * parent must be a CheckBox and is only unchecked on dismiss; the popup is anchored under the
     * separate view argument, not under parent.
     */
    public void showPopuWindow(View parent, Context context, TradeProObj info, View view) {

        box = (CheckBox) parent;

        //根据资源ID给PopupWindow指定布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_view, null);
        View layout = contentView.findViewById(R.id.d_layout);

        MyTextView mHigh = (MyTextView) contentView.findViewById(R.id.dpv_high);
        MyTextView mLow = (MyTextView) contentView.findViewById(R.id.dpv_low);
        MyTextView mYesClose = (MyTextView) contentView.findViewById(R.id.dpv_yes_close);
        MyTextView mYesAvg = (MyTextView) contentView.findViewById(R.id.dpv_yes_avg);
        MyTextView mSellPrice = (MyTextView) contentView.findViewById(R.id.dpv_sell_price);
        MyTextView mSellNum = (MyTextView) contentView.findViewById(R.id.dpv_sell_num);
        MyTextView mBuyPrice = (MyTextView) contentView.findViewById(R.id.dpv_buy_price);
        MyTextView mBuyNum = (MyTextView) contentView.findViewById(R.id.dpv_buy_num);
        MyTextView mNum = (MyTextView) contentView.findViewById(R.id.dpv_num);
        MyTextView mNowNum = (MyTextView) contentView.findViewById(R.id.dpv_now_num);
        MyTextView mRatio = (MyTextView) contentView.findViewById(R.id.dpv_ratio);

        mHigh.setText(MathExtend.round(info.getHighPrice(), 2));
        mLow.setText(MathExtend.round(info.getLowPrice(), 2));
        // The previous close is rounded with the product's minimum price-change digit count
        // instead of the fixed 2 used for the other prices.
        mYesClose.setText(MathExtend.round(info.getClosingPrice(), info.getMinChangePriceFigure()));
        mYesAvg.setText(MathExtend.round(info.getPrevAvgPrice(), 2));
        mSellPrice.setText(MathExtend.round(info.getSellUnitPrice(), 2));
        // Volume figures are shown as given, with no rounding.
        mSellNum.setText(info.getSellVolume());
        mBuyPrice.setText(MathExtend.round(info.getBuyUnitPrice(), 2));
        mBuyNum.setText(info.getBuyVolume());
        mNum.setText(info.getOrderVolume());
        mNowNum.setText(info.getPratyaksa());
        mRatio.setText(MathExtend.round(info.getVolumeRatio(), 2));
        // The previous close is the baseline for coloring the high, low, sell and buy prices
        // below.
        String closingPrice = info.getClosingPrice();

        TextViewFormater.forColorWithClosing2(mHigh, info.getHighPrice(), closingPrice);
        TextViewFormater.forColorWithClosing2(mLow, info.getLowPrice(), closingPrice);
        TextViewFormater.forColorWithClosing2(mSellPrice, info.getSellUnitPrice(), closingPrice);
        TextViewFormater.forColorWithClosing2(mBuyPrice, info.getBuyUnitPrice(), closingPrice);
        TextViewFormater.forColorWithZero2(mRatio, info.getVolumeRatio());

        //加载数据，创建PopupWindow对象,后两个参数是指窗口的宽和高
        final PopupWindow popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//创建出来的窗口大小,自己指定

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the layout closes the popup; returning false still lets the touch
                // event continue.
                popupwindow.dismiss();
                return false;
            }
        });
        popupwindow.setTouchable(true);
        popupwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecks the box on every dismissal, so its checked state tracks whether the
                // popup is open.
                box.setChecked(false);
            }
        });

        popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow.showAsDropDown(view);
    }
}
