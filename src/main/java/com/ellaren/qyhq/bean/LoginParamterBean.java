/*
 * RSA public key response for login and register; the key parts sit in the nested obj.
 */
package com.ellaren.qyhq.bean;

/**
 * 登录、注册 RSA 公钥参数实体类
 */
public class LoginParamterBean extends BaseBean {
    /**
     * The server nests the payload in obj, so the exponent and modulus are read from obj, not from
     * the outer object.
     */
    public LoginParamterBean obj;
    public String exponent; //公钥指数
    public String modulus; //公钥模

    public LoginParamterBean getObj() {
        return obj;
    }

    public void setObj(LoginParamterBean obj) {
        this.obj = obj;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public String getModulus() {
        return modulus;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }
}
