/*
 * Sends form posts, query-string gets and JSON posts through one shared OkHttpClient whose cookie
 * jar keeps the session across calls. Each request goes through enqueue, which calls the
 * callback's onBefore, runs the call on OkHttp's worker threads, reads the body there, and posts
 * onAfter plus handleResponse to the main thread. Network and address errors go through
 * deliverFailure to the callback's onFailure on the main thread.
 */
package com.ellaren.qyhq.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具：一个OkHttpClient，保存session的cookie，结果回调在主线程
 */
public class OkHttpUtils {

    /**
     * Content type for postAync bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient mOkHttpClient;
    private static Handler mHandler;

    /**
     * Built once under a lock, so every request shares the same pool and cookies.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager()))
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * session的cookie放在系统默认的CookieHandler里，Glide加载验证码时也带上同一个session
     */
    private static CookieManager cookieManager() {
        // Accepts cookies from every server, so the session cookie is stored whatever domain sets
        // it.
        CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        // Replaces the process-wide default CookieHandler each time it is called; it runs only
        // once, when the client is built.
        CookieHandler.setDefault(manager);
        return manager;
    }

    private static synchronized Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so every posted callback runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 表单post请求
     */
    public static <T> void postAsyn(String url, Map<String, String> params, HttpCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, so the key still reaches the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, callback);
    }

    /**
     * get请求，参数拼在地址后面
     */
    public static <T> void getAsyn(String url, Map<String, String> params, HttpCallback<T> callback) {
        // Returns null for an address it cannot parse, which is reported as a failure instead of
        // throwing.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(callback, -1, "请求地址错误");
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes each key and value, so callers pass raw text.
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callback);
    }

    /**
     * post请求，请求体为json字符串
     */
    public static <T> void postAync(String url, String json, HttpCallback<T> callback) {
        // A null json sends an empty body with the JSON content type.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        Request request = new Request.Builder().url(url).post(body).build();
        enqueue(request, callback);
    }

    private static <T> void enqueue(Request request, final HttpCallback<T> callback) {
        // Runs on the caller's thread, so requests that show a dialog must start on the main
        // thread.
        callback.onBefore();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection errors arrive here with code -1.
                deliverFailure(callback, -1, "网络连接失败，请稍后重试！");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body;
                try {
                    // The body is read to a string on the worker thread, because the stream cannot
                    // be read on the main thread and is closed right after.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverFailure(callback, code, "网络连接失败，请稍后重试！");
                    return;
                } finally {
                    // Closes the response in every case, including after a read error.
                    response.close();
                }
                final String result = body;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes before the result is handled, so a success or failure
                        // handler can open new UI.
                        callback.onAfter();
                        callback.handleResponse(code, result);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread like a normal response, always closing the dialog before onFailure.
     */
    private static <T> void deliverFailure(final HttpCallback<T> callback, final int code, final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
                callback.onFailure(code, msg);
            }
        });
    }
}
