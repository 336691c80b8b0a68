/*
 * Registration screen that checks phone, captcha, SMS code, password, company and contact input,
 * then posts them to the server with the password RSA-encrypted. onCreate starts two independent
 * async loads: initParam fetches the modulus and exponent that submit later needs to build the
 * public key, and getVerity loads a fresh captcha image. getPhoneCode asks the server to send an
 * SMS code. On success it starts a 60-second countdown, and on failure it reloads the captcha.
 * submit finishes the activity only when the server reports success, so any failure leaves the
 * filled form in place for another try.
 */
package com.ellaren.qyhq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.bean.LoginParamterBean;
import com.ellaren.qyhq.bean.validationBean;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.CheckInputFormat;
import com.ellaren.qyhq.util.RSAUtils;
import com.ellaren.qyhq.util.TimeCountUtil;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 注册页面
 */

public class RegisterActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * View fields are filled by ViewUtils.inject in onCreate and stay null before that call.
     */
    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.r_phone)
    private EditText mPhone;
    @ViewInject(R.id.r_image_code)
    private EditText mImageCode;
    @ViewInject(R.id.r_code)
    private EditText mCode;
    @ViewInject(R.id.r_pass)
    private EditText mPass;
    @ViewInject(R.id.r_sure_pass)
    private EditText mSurePass;
    @ViewInject(R.id.r_company_name)
    private EditText mCompanyName;
    @ViewInject(R.id.r_person_name)
    private EditText mPersonName;

    @ViewInject(R.id.r_get_code)
    private TextView mGetCode;
    @ViewInject(R.id.r_agree_clause)
    private CheckBox mAgreeClause;
    @ViewInject(R.id.r_clause_content)
    private TextView mClauseContent;
    @ViewInject(R.id.l_register_submit)
    private TextView mRegisterSubmit;
    @ViewInject(R.id.l_get_image_code)
    private ImageView mGetImageCode;


    /**
     * Each check method returns false when the input fails, and the caller then stops at once.
     */
    private CheckInputFormat checkInputFormat;

    /**
     * 公钥参数
     */
    private String mExponent = "";
    /**
     * Both key strings change only when an initParam response succeeds. submit reads them, and if
     * building the key or encrypting throws, it calls initParam again.
     */
    private String mModulus = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的布局文件
        setContentView(R.layout.activity_register);
        checkInputFormat = CheckInputFormat.getInstance(this);
        // Injection must come before initView, because initView dereferences the injected views.
        ViewUtils.inject(this);
        initView();
        // The key request and the captcha load run at the same time, so submit can run before the
        // key strings arrive.
        initParam();
        getVerity();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化页面信息
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("注册");

        mGetCode.setOnClickListener(this);
        mRegisterSubmit.setOnClickListener(this);
        mClauseContent.setOnClickListener(this);
        mGetImageCode.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.l_get_image_code:
                getVerity();
                break;
            case R.id.l_register_submit://注册
                // Text is read from the fields at click time, so the latest edits are validated.
                submit(mPhone.getText().toString(), mImageCode.getText().toString(), mCode.getText().toString(),
                        mPass.getText().toString(), mSurePass.getText().toString(), mCompanyName.getText().toString(),
                        mPersonName.getText().toString());
                break;
            case R.id.r_clause_content://会员协定
                startActivity(new Intent(this, RegisterAgreementActivity.class));
                break;
            case R.id.r_get_code:
                // Only the phone and image code are needed to request an SMS code.
                getPhoneCode(mPhone.getText().toString(), mImageCode.getText().toString());
                break;

        }
    }

    /**
     * 注册
     */
    private void submit(String phone, String imageCode, String phoneCode, String pass,
                        String surePass, String company, String personName) {

        // Checks run in a fixed order and the first failure returns, so each attempt reports at
        // most one problem.
        if (!checkInputFormat.isMobileNOForget(phone)) {
            return;
        }
        if (!checkInputFormat.isEmpty(imageCode, "请输入图片验证码！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(phoneCode, "请输入短信验证码！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(pass, "请输入密码！")) {
            return;
        }
        // The length is counted in Java chars. For example, "abc12" has length 5 and is rejected,
        // while "abc123" passes.
        if (pass.length() < 6) {
            ToastUtil.showToast(context,"密码长度最少6个字符！");
            return;
        }
        if (!checkInputFormat.isNoEmoji(pass)) {
            return;
        }
        if (!checkInputFormat.isEmpty(surePass, "请输入确认密码！")) {
            return;
        }
        // The comparison is exact, so a trailing space in only one field counts as a mismatch.
        if (!pass.equals(surePass)) {
            ToastUtil.showToast(context,"两次密码输入不一致，请重新输入！");
            return;
        }
        if (!checkInputFormat.isEmpty(company, "请输入公司名称！")) {
            return;
        }
        if (!checkInputFormat.isNoEmoji(company)) {
            return;
        }
        if (!checkInputFormat.isEmpty(personName, "请输入联系人姓名！")) {
            return;
        }
        if (!checkInputFormat.isNoEmoji(personName)) {
            return;
        }
        // The agreement box is checked last, after every text field is valid.
        if (!mAgreeClause.isChecked()) {
            ToastUtil.showToast(context, "请阅读并同意会员服务条款！");
            return;
        }

        // The password is reversed before encryption. For example, "abc123" becomes "321cba".
        String reverseString = new StringBuffer(pass).reverse().toString();
        String encodeString = "";
        try {
            encodeString = RSAUtils.encryptByPublicKey(reverseString,
                    (RSAPublicKey) RSAUtils.getPublicKeyTwo(mModulus, mExponent));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "密码加密失败，请稍后重试！");
            // The key parameters are fetched again so that a later submit can build the key from
            // fresh values.
            initParam();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userName", phone);
        params.put("smsAuth", phoneCode);
        params.put("sysCode", imageCode);
        // One ciphertext is sent as both password fields, since equality was already checked
        // locally.
        params.put("passwd", encodeString);
        params.put("rtpasswd", encodeString);
        params.put("custName", company);
        params.put("contactName", personName);

        OkHttpUtils.postAsyn(Constant.AppValidationInfo, params,
                new HttpCallback<validationBean>(this) {
            @Override
            public void onSuccess(validationBean validationBean) {
                super.onSuccess(validationBean);
                ToastUtil.showToast(context, validationBean.getMessage());
                // A failure status only shows the server message, and the form stays open for
                // correction.
                if (validationBean.getStatusCode() == Constant.SUCCESS) {
                    finish();
                }
            }
        });

    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode(String phone, String imageCode) {

        if (!checkInputFormat.isMobileNOForget(phone)) {
            return;
        }
        if (!checkInputFormat.isEmpty(imageCode, "请输入图片验证码！")) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("sysCode", imageCode);
        params.put("type", "1");

        OkHttpUtils.postAsyn(Constant.AppSendSmsCode, params,
                new HttpCallback<BaseBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                ToastUtil.showToast(context, baseBean.getMessage());
                if (baseBean.getStatusCode() == Constant.SUCCESS) {//验证码获取倒计时
                    // The countdown runs 60000 ms in 1000 ms ticks on the get-code button, which
                    // gives 60 steps.
                    new TimeCountUtil(60000, 1000, mGetCode).start();
                } else {//获取图片验证码
                    // A failed send loads a new captcha, so the user enters a fresh image code
                    // before retrying.
                    getVerity();
                }
            }
        });


    }

    /**
     * 会员注册密钥参数
     */
    private void initParam() {

        // The request sends no parameters, only an empty map.
        Map<String, String> params = new HashMap<>();

        OkHttpUtils.postAsyn(Constant.AppRegisterParamter, params,
                new HttpCallback<LoginParamterBean>(this) {
            @Override
            public void onSuccess(LoginParamterBean loginParamterBean) {
                super.onSuccess(loginParamterBean);
                if (loginParamterBean.getStatusCode() == Constant.SUCCESS) {
                    mExponent = loginParamterBean.getObj().getExponent();
                    mModulus = loginParamterBean.getObj().getModulus();
                } else {
                    ToastUtil.showToast(context, loginParamterBean.getMessage());

                }
            }
        });


    }

    /**
     * 获取图片验证码
     */
    private void getVerity() {

        // The random query value is between 0 and 49999, so repeated loads usually differ in URL.
        // Together with skipping Glide's memory and disk caches, this makes each call fetch a new
        // image instead of showing the old one.
        String url = Constant.AppImgVerity + "?d=" + new Random().nextInt(50000);
        Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mGetImageCode);
    }
}
