/*
 * Lets the user file a withdrawal request to a chosen bank account. onCreate sends two posts. The
 * account-info post shows desirableAmount rounded to two decimals and keeps its raw string in
 * mCanUserMoneyValue; the bank-list post fills mBankData. The bank dialog sets mBankId. Submit
 * then checks the account number, amount and remark in turn, refuses any amount above the stored
 * available figure, and posts bankId, accountNo, amount and remark. A success status raises
 * Constant.refreshList and closes the screen.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.AccountInfoBean;
import com.ellaren.qyhq.bean.BankListBean;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.dialog.ListDialog;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.CheckInputFormat;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：申请提现
 */
public class CaseManageAddActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.a_can_user_money)
    private TextView mCanUerMoney;

    @ViewInject(R.id.d_bank_code)
    private EditText mBankCode;

    @ViewInject(R.id.d_bank_name)
    private TextView mBankName;

    @ViewInject(R.id.d_money)
    private EditText mMoney;

    @ViewInject(R.id.d_remark)
    private EditText mRemark;

    @ViewInject(R.id.d_submit)
    private TextView mSubmit;

    /**
     * Raw available amount from the account-info reply; it stays empty until a success reply
     * arrives, and in that case submit treats it as zero.
     */
    private String mCanUserMoneyValue = "";

    /**
     * Bank choices, each as val and text joined by "@", appended by initData's reply and handed to
     * the dialog as the same list object.
     */
    private ArrayList<String> mBankData = new ArrayList<>();

    /**
     * Id from the bank dialog, sent as bankId; empty means no bank is picked, which onClick
     * rejects before submit runs.
     */
    private String mBankId = "";

    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_manage_add);
        ViewUtils.inject(this);
        checkInputFormat = CheckInputFormat.getInstance(this);

        initView();
        getAountInfo();
        initData();
    }

    private void initView() {
        mTittle.setText("申请提现");
        mBackImage.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBankName.setOnClickListener(this);
    }

    private void initData() {
        OkHttpUtils.postAsyn(Constant.AppGetBankList, new HashMap<>(), new HttpCallback<BankListBean>(this, getProgressDialog()) {

            @Override
            public void onSuccess(BankListBean returnBean) {
                super.onSuccess(returnBean);
                if (returnBean.getStatusCode() == Constant.SUCCESS) {
                    for (BankListBean bean : returnBean.obj)
                        mBankData.add(bean.val + "@" + bean.text);
                }
            }
        });
    }

    private void getAountInfo() {
        OkHttpUtils.postAsyn(Constant.AppAccountInfo, new HashMap<>(), new HttpCallback<AccountInfoBean>(this) {

            @Override
            public void onSuccess(AccountInfoBean returnBean) {
                super.onSuccess(returnBean);
                if (returnBean.getStatusCode() == Constant.SUCCESS) {
                    mCanUerMoney.setText(MathExtend.round(returnBean.obj.desirableAmount, 2) + "元");
                    mCanUserMoneyValue = returnBean.obj.desirableAmount;
                }
            }
        });
    }

    // 选择银行
    private void showDialog(ArrayList<String> data) {
        ListDialog dialog = new ListDialog(this, new ListDialog.DialogItemClickListener() {

            @Override
            public void onItemClik(int pos, String id, String name, int type) {
                mBankId = id;
                mBankName.setText(name);
            }
        }, data, 0);
        dialog.show();
    }

    private void submit(String bankCode, String money, String remark) {

        // Checks run in this order: account number present and passing numAndLetter, amount
        // present and in money format, amount not "0", then the remark. The first failure returns
        // with nothing sent.
        if (!checkInputFormat.isEmpty(bankCode, "请输入银行账号！")) return;
        if (!checkInputFormat.numAndLetter(bankCode)) return;
        if (!checkInputFormat.isEmpty(money, "请输入提款金额！")) return;
        if (!checkInputFormat.validateMoney(money)) return;
        if (money.equals("0")) {
            ToastUtil.showToast(context, "提款金额不可为0！");
            mMoney.setText("");
            return;
        }
        if (!remark.equals("") && !checkInputFormat.isNoEmoji(remark)) return;

        // Example: with mCanUserMoneyValue "100" and money "150.5", subtract gives 50.5, which is
        // above 0, so the request is refused; money "100" gives 0 and goes on. If the account info
        // never arrived, amount is "0", so any positive amount is refused.
        String amount = mCanUserMoneyValue.equals("") ? "0" : mCanUserMoneyValue;
        double money1 = Double.valueOf(money);
        double money2 = Double.valueOf(amount);
        if (MathExtend.subtract(money1, money2) > 0) {
            ToastUtil.showToast(context, "提款金额不可大于账户可用金额！");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("bankId", mBankId);
        map.put("accountNo", bankCode);
        map.put("amount", money);
        map.put("remark", remark);
        OkHttpUtils.postAsyn(Constant.AppAddWithDrawal, map, new HttpCallback<BaseBean>(this, getProgressDialog()) {

            @Override
            public void onSuccess(BaseBean returnBean) {
                super.onSuccess(returnBean);
                ToastUtil.showToast(context, returnBean.getMessage());
                // Raises the shared refreshList flag before closing; on any other status the
                // screen stays open and shows the server's message.
                if (returnBean.getStatusCode() == Constant.SUCCESS) {
                    Constant.refreshList = true;
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_back:
                onBackPressed();
                break;

            case R.id.d_bank_name:
                showDialog(mBankData);
                break;

            case R.id.d_submit:   //提交
                // The bank choice is checked before submit, so the bank prompt appears ahead of
                // any field errors.
                if (!checkInputFormat.isEmpty(mBankId, "请选择提款银行！")) return;

                submit(mBankCode.getText().toString(), mMoney.getText().toString(), mRemark.getText().toString());
                break;
        }
    }
}
