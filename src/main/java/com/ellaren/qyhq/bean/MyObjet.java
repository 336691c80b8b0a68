/*
 * Holds strings for a WebView page: the @JavascriptInterface mark lets scripts call each getter
 * once the object is registered with addJavascriptInterface.
 */
package com.ellaren.qyhq.bean;

import android.webkit.JavascriptInterface;

public class MyObjet {
    private String Value;
    private String modulus;
    private String mxponent;
    private String pass;

    public MyObjet(String Value) {
        this.Value = Value;
    }

    /**
     * Three-value form; Value stays null here, just as the other three stay null after the
     * one-argument constructor.
     */
    public MyObjet(String modulus, String mxponent, String pass) {
        this.modulus = modulus;
        this.mxponent = mxponent;
        this.pass = pass;
    }

    @JavascriptInterface
    public String getValue() {
        return this.Value;
    }

    @JavascriptInterface
    public String getModulus() {
        return this.modulus;
    }

    @JavascriptInterface
    public String getMxponent() {
        return this.mxponent;
    }

    @JavascriptInterface
    public String getPass() {
        return this.pass;
    }
}
