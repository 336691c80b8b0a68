/*
 * Base callback for OkHttpUtils requests. It shows and hides an optional loading dialog, routes
 * 401 answers to the login screen, and turns the body into T with Gson; T comes from the generic
 * superclass of the anonymous subclass, and a String T returns the raw body. OkHttpUtils calls
 * onBefore on the calling thread, then onAfter and handleResponse, or onAfter and onFailure, on
 * the main thread. Subclasses override onSuccess and, when needed, onFailure.
 */
package com.ellaren.qyhq.okhttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调：显示/关闭加载框，用Gson把返回内容解析成T（T为String时直接返回原文），在主线程回调
 */
public abstract class HttpCallback<T> {

    /**
     * Matched against both the HTTP status and the JSON statusCode field.
     */
    private static final int NOT_LOGIN = 401; //服务器返回的未登录状态码

    /**
     * One Gson shared by all callbacks.
     */
    private static final Gson mGson = new Gson();

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public HttpCallback(Context context) {
        this.mContext = context;
    }

    public HttpCallback(Context context, ProgressDialog progressDialog) {
        this.mContext = context;
        this.mProgressDialog = progressDialog;
    }

    /**
     * 请求成功
     */
    public void onSuccess(T t) {
    }

    /**
     * 请求失败（网络、服务器或解析错误）
     */
    public void onFailure(int code, String msg) {
        // Default failure handling is a toast; override it to also update the UI.
        if (mContext != null) {
            ToastUtil.showToast(mContext, msg);
        }
    }

    /**
     * 请求前显示加载框
     */
    void onBefore() {
        // A dialog that is already showing is left alone, so overlapping requests on one shared
        // dialog do not show it twice.
        if (mProgressDialog == null || mProgressDialog.isShowing()) {
            return;
        }
        // Showing a dialog on a finishing activity would fail, so the request runs without one.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mProgressDialog.show();
    }

    /**
     * 请求结束关闭加载框
     */
    void onAfter() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 处理服务器返回内容（主线程）
     */
    @SuppressWarnings("unchecked")
    void handleResponse(int code, String body) {
        // Checked before the 2xx test, because a session timeout can arrive as HTTP 200 with
        // statusCode 401 in the body.
        if (code == NOT_LOGIN || getStatusCode(body) == NOT_LOGIN) {
            toLogin();
            return;
        }
        // For example, 500 gives "服务器异常（500）..." and never reaches parsing.
        if (code < 200 || code >= 300) {
            onFailure(code, "服务器异常（" + code + "），请稍后重试！");
            return;
        }
        Type type = getType();
        // A String T skips Gson, so the text is not parsed as JSON.
        if (type == String.class) {
            onSuccess((T) body);
            return;
        }
        T result;
        try {
            // Malformed JSON throws JsonSyntaxException, which is a JsonParseException, so it is
            // caught here.
            result = mGson.fromJson(body, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            onFailure(code, "数据解析失败！");
            return;
        }
        // Gson returns null for an empty body, which is reported as a parse failure.
        if (result == null) {
            onFailure(code, "数据解析失败！");
            return;
        }
        onSuccess(result);
    }

    /**
     * 取返回json中的statusCode，没有时返回-1
     */
    private int getStatusCode(String body) {
        // Only a body that looks like a JSON object is parsed, so plain text or arrays give -1 at
        // once.
        if (body == null || !body.trim().startsWith("{")) {
            return -1;
        }
        try {
            JsonElement element = mGson.fromJson(body, JsonElement.class);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // Only a primitive is read; getAsInt on a non-numeric string throws and is caught
                // below as -1.
                if (object.has("statusCode") && object.get("statusCode").isJsonPrimitive()) {
                    return object.get("statusCode").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }

    /**
     * 未登录或登录过期：打开登录页
     */
    private void toLogin() {
        // The global login flag is cleared even when there is no context to open the screen from.
        Constant.loginState = false;
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The extra "1" tells the login screen why it was opened.
        intent.putExtra("from", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a non-activity context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 从匿名子类的泛型父类取T
     */
    private Type getType() {
        // Walks up from the runtime class, so a subclass of a subclass still finds the
        // HttpCallback<T> declaration; for new HttpCallback<LoginBean>(ctx){} it returns
        // LoginBean.class.
        Class<?> clazz = getClass();
        while (clazz != null && clazz != HttpCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            clazz = clazz.getSuperclass();
        }
        // With no type argument found, for example a raw subclass, the body is delivered as a
        // String.
        return String.class;
    }
}
