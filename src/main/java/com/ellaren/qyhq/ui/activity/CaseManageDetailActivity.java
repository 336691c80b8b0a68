/*
 * Shows one recharge or withdrawal request in read-only form. The intent's int "type" picks the
 * mode: 1 means recharge, and any other value means withdrawal, which also reveals the
 * account-number row. The string extra "id" names the record. initView sets the title, money label
 * and request URL, so it must run before initData, which posts the id to that URL and fills the
 * fields from the reply. The review-time and reason rows appear only for matching statuses.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.CaseDetailBean;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.MathExtend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：充值/提现详细
 */
public class CaseManageDetailActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.d_apply_company)
    private TextView mApplyCompany;

    @ViewInject(R.id.d_bank_name)
    private TextView mBankName;

    @ViewInject(R.id.d_money_tx)
    private TextView mMoneyTx;

    @ViewInject(R.id.d_money)
    private TextView mMoney;

    @ViewInject(R.id.d_bank_no_re)
    private RelativeLayout mBankNoRe;

    @ViewInject(R.id.d_bank_no)
    private TextView mBankNo;

    @ViewInject(R.id.d_apply_time)
    private TextView mApplyTime;

    @ViewInject(R.id.d_remark)
    private TextView mRemark;

    @ViewInject(R.id.d_state)
    private TextView mState;

    @ViewInject(R.id.d_state_time_re)
    private RelativeLayout mStateTimeRe;

    @ViewInject(R.id.d_state_time)
    private TextView mStateTime;

    @ViewInject(R.id.d_reason_re)
    private RelativeLayout mReasonRe;

    @ViewInject(R.id.d_reason)
    private TextView mReason;

    /**
     * 1 for recharge, otherwise withdrawal; read in onCreate straight from getExtras(), so the
     * intent must carry an extras bundle.
     */
    private int mType;
    /**
     * Detail endpoint chosen by initView; null until then.
     */
    private String mURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_manage_detail);
        ViewUtils.inject(this);
        mType = getIntent().getExtras().getInt("type");

        initView();
        initData();
    }

    private void initView() {
        if (mType == 1) {
            mTittle.setText("充值详细");
            mURL = Constant.AppUnderLineDetail;
            mMoneyTx.setText("充值金额(元)：");
        } else {
            mTittle.setText("提现详细");
            mURL = Constant.AppWithDeawalDetail;
            mMoneyTx.setText("提款金额(元)：");
            mBankNoRe.setVisibility(View.VISIBLE);
        }
        mBackImage.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        // Posts to the mURL set by initView; without a success status every field keeps its layout
        // text.
        OkHttpUtils.postAsyn(mURL, map, new HttpCallback<CaseDetailBean>(this, getProgressDialog()) {

            @Override
            public void onSuccess(CaseDetailBean returnBean) {
                super.onSuccess(returnBean);
                if (returnBean.getStatusCode() == Constant.SUCCESS) {
                    mApplyCompany.setText(returnBean.obj.custName);
                    mBankName.setText(returnBean.obj.bankName.paramName);
                    // Only type 2 fills the account number; the row itself is revealed in
                    // initView.
                    if (mType == 2) mBankNo.setText(returnBean.obj.applicationViewVo.accountNo);
                    mMoney.setText(MathExtend.round(returnBean.obj.applicationViewVo.amount, 2));
                    mApplyTime.setText(MathExtend.stampToDate(returnBean.obj.applicationViewVo.addTime, "yyyy-MM-dd HH:mm:ss"));
                    mRemark.setText(returnBean.obj.applicationViewVo.remark);
                    mState.setText(returnBean.obj.applicationViewVo.statusText);

                    // Status 0 leaves both review rows hidden. Any other status shows the examine
                    // time, and status 2 also shows backReason: status 1 shows only the time row,
                    // while status 2 shows both.
                    if (returnBean.obj.applicationViewVo.status != 0) {
                        mStateTimeRe.setVisibility(View.VISIBLE);
                        mStateTime.setText(MathExtend.stampToDate(returnBean.obj.applicationViewVo.examineTime, "yyyy-MM-dd HH:mm:ss"));

                        if (returnBean.obj.applicationViewVo.status == 2) {
                            mReasonRe.setVisibility(View.VISIBLE);
                            mReason.setText(returnBean.obj.applicationViewVo.backReason);
                        }
                    }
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
        }
    }


}
