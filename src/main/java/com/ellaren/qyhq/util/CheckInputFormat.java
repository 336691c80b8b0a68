/*
 * Validates form input. On failure it shows the reason in a toast through ToastUtil and returns
 * false; true means the value passed. One shared instance is kept, and each getInstance call swaps
 * in the caller's context, so toasts use the most recent one.
 */
package com.ellaren.qyhq.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 输入格式校验：不通过时提示原因并返回false
 */
public class CheckInputFormat {

    private static CheckInputFormat instance;
    private Context mContext;

    private CheckInputFormat(Context context) {
        this.mContext = context;
    }

    public static CheckInputFormat getInstance(Context context) {
        if (instance == null) {
            instance = new CheckInputFormat(context);
        } else {
            instance.mContext = context;
        }
        return instance;
    }

    private void show(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    private static boolean isPhone(String phone) {
        // Example: "13812345678" matches, with eleven digits, a leading 1 and a second digit of 3
        // to 9. "12812345678" fails on the second digit, and "1381234567" fails on length.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 登录手机号
     */
    public boolean isMobileNO(String phone) {
        // Blank input gets its own message; the value is trimmed before the pattern check, so
        // surrounding spaces are accepted.
        if (phone == null || phone.trim().equals("")) {
            show("请输入手机号码！");
            return false;
        }
        if (!isPhone(phone.trim())) {
            show("请输入正确的手机号码！");
            return false;
        }
        return true;
    }

    /**
     * 注册、找回密码的手机号
     */
    public boolean isMobileNOForget(String phone) {
        if (phone == null || phone.trim().equals("")) {
            show("请输入手机号码！");
            return false;
        }
        if (!isPhone(phone.trim())) {
            show("手机号码格式不正确，请重新输入！");
            return false;
        }
        return true;
    }

    /**
     * 不能为空，为空时提示msg
     */
    public boolean isEmpty(String value, String msg) {
        // Returns true when the value has non-space text, despite the method name; the caller's
        // msg is shown only on failure.
        if (value == null || value.trim().equals("")) {
            show(msg);
            return false;
        }
        return true;
    }

    /**
     * 不能包含表情符号
     */
    public boolean isNoEmoji(String value) {
        if (value == null) {
            return true;
        }
        // Steps by code point, not by char, so a supplementary character made of a surrogate pair,
        // such as U+1F600, is tested once as a whole.
        for (int i = 0; i < value.length(); ) {
            int codePoint = value.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                show("不能输入表情符号！");
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Every code point at or above 0x1F000 is rejected, which covers all higher supplementary
        // planes as well as emoji.
        return codePoint >= 0x1F000                                 // 表情、符号等补充平面字符
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)     // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)     // 箭头、星形等
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)     // 变体选择符
                || codePoint == 0x200D || codePoint == 0x20E3;       // 连接符、组合键帽
    }

    /**
     * 金额格式：正数，最多两位小数
     */
    public boolean validateMoney(String money) {
        // Integer part is 0 or 1 to 12 digits with no leading zero, followed by 1 or 2 optional
        // decimals. Example: "0.5" and "1200.25" pass, while "01", "12.345" and "-3" fail.
        if (money == null || !Pattern.matches("^(0|[1-9]\\d{0,11})(\\.\\d{1,2})?$", money.trim())) {
            show("请输入正确的金额，最多保留两位小数！");
            return false;
        }
        return true;
    }

    /**
     * 账号只能由数字和字母组成
     */
    public boolean numAndLetter(String value) {
        // Empty or space-only input fails because the pattern needs at least one character after
        // trimming.
        if (value == null || !Pattern.matches("^[0-9a-zA-Z]+$", value.trim())) {
            show("银行账号只能由数字和字母组成！");
            return false;
        }
        return true;
    }
}
