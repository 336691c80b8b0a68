/*
 * Logs the user in by fetching RSA key parameters from the server, showing a captcha image, and
 * posting the phone number, the encrypted password and the captcha code. On creation, initParam
 * requests the modulus and exponent, and its success handler loads the first captcha. submit
 * validates the input, encrypts the reversed password with that key and posts the login. A
 * successful login saves the user name, the remember flag and customer data to preferences,
 * rebuilds the global menu path list, sets a result and finishes; a failed one reloads the
 * captcha. mVerityState makes onResume fetch a fresh captcha only after the key has arrived.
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
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.app.MyApplication;
import com.ellaren.qyhq.bean.LoginBean;
import com.ellaren.qyhq.bean.LoginParamterBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.CheckInputFormat;
import com.ellaren.qyhq.util.PreferUtil;
import com.ellaren.qyhq.util.RSAUtils;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 用户登录
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Obtained in onCreate; submit uses its phone, empty and emoji checks, and returns as soon as
     * any of them returns false.
     */
    private CheckInputFormat checkInputFormat;
    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.l_forget_pass)
    private TextView mForgetPass; //忘记密码
    @ViewInject(R.id.l_remember_name)
    private CheckBox mRemmberName; //记住用户名
    @ViewInject(R.id.l_user_name)
    private EditText mUserName; //用户名
    @ViewInject(R.id.l_user_pass)
    private EditText mUserPass; //用户密码
    @ViewInject(R.id.l_user_code)
    private EditText mUserCode; //验证码
    @ViewInject(R.id.l_get_code)
    private ImageView mGetCode; //验证码
    @ViewInject(R.id.l_submit)
    private TextView mSubmit; //登录按钮
    @ViewInject(R.id.l_rigister)
    private TextView mRigister; //注册按钮
    /**
     * Time of the last back press when the screen was opened with from="1"; a second press within
     * 2000 ms closes every activity.
     */
    private long mExitTime; //双击退出标记
    /**
     * Filled from the login parameter response and empty until initParam succeeds; submit builds
     * the RSA public key from this and mModulus.
     */
    private String mExponent = ""; //公钥指数
    private String mModulus = ""; //公钥模数
    /**
     * Set true once the key parameters arrive, so every later onResume fetches a new captcha
     * image; before then, initParam's success handler loads the first one.
     */
    private Boolean mVerityState = false;//获取验证码状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkInputFormat = CheckInputFormat.getInstance(this);
        // Injection fills the @ViewInject fields, so it must run before initView touches them.
        ViewUtils.inject(this);
        initView();
        initParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVerityState) {
            getVerity();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mTittle.setText("登录");
        mForgetPass.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mRigister.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        // Prefills the name only when the remember flag is set, while the name itself is saved
        // after every successful login.
        if (PreferUtil.getPrefBoolean(context, Constant.IS_REMEMBERUSER, false)) {
            mRemmberName.setChecked(true);
            mUserName.setText(PreferUtil.getPrefString(context, Constant.IS_USERNAME, ""));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.l_forget_pass:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            case R.id.l_submit:
                // Passes the raw field text; all validation happens in submit.
                submit(mUserName.getText().toString(), mUserPass.getText().toString(), mUserCode.getText().toString());
                break;
            case R.id.l_rigister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.l_get_code:
                getVerity();
                break;
        }
    }

    /**
     * 获取参数
     */
    private void initParam() {
        // Posts an empty parameter map; the reply carries the public key's exponent and modulus.
        OkHttpUtils.postAsyn(Constant.AppLoginParamter, new HashMap<String, String>(), new HttpCallback<LoginParamterBean>(this) {
            @Override
            public void onSuccess(LoginParamterBean bean) {
                super.onSuccess(bean);
                if (bean.getStatusCode() == Constant.SUCCESS) {
                    mExponent = bean.getObj().getExponent();
                    mModulus = bean.getObj().getModulus();
                    // The flag is set before the first captcha load so that later onResume calls
                    // also refresh the image.
                    mVerityState = true;
                    getVerity();
                } else {
                    ToastUtil.showToast(context, bean.getMessage());
                }
            }
        });
    }

    /**
     * 提交验证
     */
    private void submit(final String name, final String pass, String code) {
        // Checks run in order and the first failure stops submission: phone format, non-empty
        // password, length, emoji, non-empty code.
        if (!checkInputFormat.isMobileNO(name)) {
            return;
        }
        if (!checkInputFormat.isEmpty(pass, "请输入您的密码！")) {
            return;
        }
        // For example, "abc12" has 5 characters and is rejected here with a toast.
        if (pass.length() < 6) {
            ToastUtil.showToast(context, "密码长度最少6个字符！");
            return;
        }
        if (!checkInputFormat.isNoEmoji(pass)) {
            return;
        }
        if (!checkInputFormat.isEmpty(code, "请输入验证码！")) {
            return;
        }
        // The RSA input is the password reversed, e.g. "abc123" becomes "321cba".
        String reversePass = new StringBuffer(pass).reverse().toString();
        String encrPassword = "";
        try {
            encrPassword = RSAUtils.encryptByPublicKey(reversePass, (RSAPublicKey) RSAUtils.getPublicKeyTwo(mModulus, mExponent));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "密码加密失败，请稍后重试！");
            initParam();
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("userName", name);
        maps.put("passwd", encrPassword);
        maps.put("sysCode", code);
        OkHttpUtils.postAsyn(Constant.AppLoginEnter, maps, new HttpCallback<LoginBean>(this) {
            @Override
            public void onSuccess(final LoginBean bean) {
                super.onSuccess(bean);
                // The server message is shown whether the login succeeded or not.
                ToastUtil.showToast(context, bean.getMessage());
                if (bean.getStatusCode() == Constant.SUCCESS) {
                    Constant.loginState = true;
                    // Lets an activity that started this one for a result detect the login through
                    // Constant.loginSuccess.
                    setResult(Constant.loginSuccess);
                    PreferUtil.setPrefString(context, Constant.IS_USERNAME, name);
                    // Stores the checkbox state as of this login, which initView reads next time
                    // to decide whether to prefill the name.
                    PreferUtil.setPrefBoolean(context, Constant.IS_REMEMBERUSER, mRemmberName.isChecked());
                    PreferUtil.setPrefString(context, Constant.MY_CUSTNAME, bean.obj.custName);
                    PreferUtil.setPrefString(context, Constant.MY_CUSTID, bean.obj.custId);
                    PreferUtil.setPrefInt(context, Constant.MY_CUSTREGE, bean.obj.custRege);
                    // Cleared first so repeated logins do not accumulate paths; entries with a
                    // null or empty menuPath are skipped.
                    Constant.mMenuList.clear();
                    for (LoginBean menu : bean.obj.menuList) {
                        if (menu.menuPath != null && !menu.menuPath.equals("")) {
                            Constant.mMenuList.add(menu.menuPath);
                        }
                    }
                    finish();
                } else {
                    // A failed login fetches a new captcha image before the user retries.
                    getVerity();
                }
            }
        });
    }

    private void getVerity() {
        // Appends a random number from 0 to 49999 so the URL changes on each call; together with
        // skipping the memory and disk caches, this makes Glide request a new image.
        String imageUrl = Constant.AppImgVerity + "?d=" + new Random().nextInt(50000);
        Glide.with(this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mGetCode);
    }

    @Override
    public void onBackPressed() {
        // With from="1", a first press at time t shows a toast; a second press at t+1500 ms
        // finishes all activities, while one at t+2500 ms shows the toast again and restarts the
        // window. Without that extra, the screen just finishes.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("1")) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showToast(this, "再按一次返回桌面");
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.finishAllActivity();
            }
        } else {
            finish();
        }
    }
}
