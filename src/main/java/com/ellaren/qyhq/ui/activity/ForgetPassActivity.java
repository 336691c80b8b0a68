/*
 * Password-reset screen taking a phone number, an image captcha, an SMS code and the new password
 * twice. The captcha image is reloaded on every onResume, on tapping it, and after a failed SMS
 * request. Requesting an SMS code checks the phone and captcha first, then posts them and, on
 * success, starts a 60-second countdown on the get-code button. submit checks every field in a
 * fixed order, stops at the first failure, posts the form and closes the screen on success.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.CheckInputFormat;
import com.ellaren.qyhq.util.TimeCountUtil;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ForgetPassActivity extends ActivitySupport  implements View.OnClickListener{

    @ViewInject(R.id.top_back)
    private ImageView mBack;

    @ViewInject(R.id.l_forget_submit)
    private TextView mSubmit;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.r_phone)
    private EditText mPhone;

    @ViewInject(R.id.r_image_code)
    private EditText mImageCode;

    @ViewInject(R.id.r_code)
    private EditText mCode;

    @ViewInject(R.id.r_get_code)
    private TextView mGetCode;

    @ViewInject(R.id.l_get_image_code)
    private ImageView mGetImageCode;

    @ViewInject(R.id.r_pass)
    private EditText mPass;

    @ViewInject(R.id.r_sure_pass)
    private EditText mSurePass;

    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // The checker is fetched with this activity before injection; its methods return false to
        // stop the caller, and the caller adds no toast of its own.
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means every return to the screen shows a fresh captcha image.
        getVerity();
    }

    private void initView(){
        mBack.setOnClickListener(this);
        mTittle.setText("忘记密码");
        mGetCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mGetImageCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.r_get_code:
                getPhoneCode(mPhone.getText().toString(),mImageCode.getText().toString());
                break;
            case R.id.l_forget_submit:
                submit(mPhone.getText().toString(),mImageCode.getText().toString()
                ,mCode.getText().toString(),mPass.getText().toString(),mSurePass.getText().toString());
                break;
            case R.id.l_get_image_code:
                getVerity();
                break;
        }
    }

    /**
     * Checks run phone, captcha, SMS code, password presence, length, emoji, confirmation presence
     * and then equality; the first failure returns without sending anything.
     */
    private void submit(String phone,String imageCode,String code,String pass,String surePass){
        if (!checkInputFormat.isMobileNOForget(phone)) {
            return;
        }
        if (!checkInputFormat.isEmpty(imageCode, "请输入图片验证码！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(code, "请输入短信验证码！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(pass, "请输入密码！")) {
            return;
        }
        // Example: "abc12" has 5 characters and is rejected here, before the emoji check runs.
        if (pass.length()<6) {
            ToastUtil.showToast(context, "密码长度最少6个字符！");
            return;
        }
        if (!checkInputFormat.isNoEmoji(pass)) {
            return;
        }
        if (!checkInputFormat.isEmpty(surePass, "请输入确认密码！")) {
            return;
        }
        // String.equals is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (!pass.equals(surePass)) {
            ToastUtil.showToast(context, "两次密码输入不一致，请重新输入！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userName", phone);
        map.put("sysCode", imageCode);
        map.put("smsAuth", code);
        map.put("passwd",pass);
        // Both the password and its confirmation are sent, even though they were already checked
        // to be equal.
        map.put("rtpasswd",surePass);
        OkHttpUtils.postAsyn(Constant.AppForgetPassword, map,
                new HttpCallback<BaseBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        super.onSuccess(baseBean);
                        ToastUtil.showToast(context, baseBean.getMessage());
                        if (baseBean.getStatusCode() == Constant.SUCCESS) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Needs a valid phone and a non-empty captcha before any request is sent.
     */
    private void getPhoneCode(String phone,String imageCode){
        if (!checkInputFormat.isMobileNOForget(phone)) {
            return;
        }
        if (!checkInputFormat.isEmpty(imageCode, "请输入图片验证码！")) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        map.put("sysCode", imageCode);
        // The type is a fixed string sent alongside the phone number and captcha.
        map.put("type","4");
        OkHttpUtils.postAsyn(Constant.AppSendSmsCode, map,
                new HttpCallback<BaseBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        super.onSuccess(baseBean);
                        ToastUtil.showToast(context, baseBean.getMessage());
                        if (baseBean.getStatusCode() == Constant.SUCCESS) {
                            // Counts down 60000 ms in 1000 ms ticks, driving the mGetCode view.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(60000L,1000L,mGetCode);
                            timeCountUtil.start();
                        }else{
                            // On failure a new captcha image is loaded, so the user has to type a
                            // fresh one.
                            getVerity();
                        }
                    }
                });
    }

    private void getVerity() {
        // The random query value, 0 to 49999, changes the URL on each call, and with both of
        // Glide's caches bypassed each call fetches a new image.
        String imageUrl = Constant.AppImgVerity + "?d="+new Random().nextInt(50000);
        Glide.with(this)
                .load(imageUrl).skipMemoryCache(true).diskCacheStrategy( DiskCacheStrategy.NONE)
                .into(mGetImageCode);
    }
}
