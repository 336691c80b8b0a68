// 平台服务端的替身（原服务端无法取得）：验证码、短信码、登录、注册、找回密码
package com.ellaren.qyhq.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(final Server s) {
        final Store st = s.store;
        // 图片验证码，记在会话里
        s.route("captcha", c -> {
            String code = Images.randomCode();
            c.session().captcha = code;
            st.lastCaptcha = code;
            return Images.captcha(code);
        });
        // 短信验证码：先核对图片验证码，记下并打印到日志（代替短信网关）
        s.route("captcha/sendsmscode", c -> {
            String phone = c.param("cellphone");
            if (!phone.matches("1\\d{10}")) {
                return Server.fail(300, "请输入正确的手机号");
            }
            if (!captchaOk(c)) {
                return Server.fail(300, "图片验证码错误");
            }
            boolean exists = st.findByUser(phone) != null;
            if ("1".equals(c.param("type")) && exists) {
                return Server.fail(300, "该手机号已注册");
            }
            if ("4".equals(c.param("type")) && !exists) {
                return Server.fail(300, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("[短信] " + phone + " 验证码 " + code);
            return Server.ok(null, "验证码已发送");
        });
        s.route("app/loginmgr/ajaxloginparameter", c -> Server.ok(publicKey(st)));
        s.route("app/loginmgr/ajaxregisterparameter", c -> Server.ok(publicKey(st)));
        // 登录：验证码、用户名、解密并倒转后的密码
        s.route("app/loginmgr/loginenter", c -> {
            if (!captchaOk(c)) {
                return Server.fail(300, "验证码错误");
            }
            Member m = st.findByUser(c.param("userName"));
            if (m == null || !m.password.equals(decrypt(st, c.param("passwd")))) {
                return Server.fail(300, "用户名或密码错误");
            }
            c.newSession().custId = m.custId;
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("custId", m.custId);
            obj.put("custName", m.custName);
            obj.put("custRege", m.custRege);
            List<Map<String, Object>> menus = new ArrayList<>();
            for (String p : m.menus) {
                Map<String, Object> menu = new LinkedHashMap<>();
                menu.put("menuPath", p);
                menus.add(menu);
            }
            obj.put("menuList", menus);
            return Server.ok(obj, "登录成功");
        });
        s.route("app/loginmgr/loginout", c -> {
            if (c.session != null) {
                st.sessions.remove(c.session.id);
            }
            return Server.ok(null, "已退出登录");
        });
        // 注册
        s.route("app/loginmgr/validationinfo", c -> {
            String phone = c.param("userName");
            if (!phone.matches("1\\d{10}")) {
                return Server.fail(300, "请输入正确的手机号");
            }
            if (!captchaOk(c)) {
                return Server.fail(300, "图片验证码错误");
            }
            if (!smsOk(st, phone, c.param("smsAuth"))) {
                return Server.fail(300, "短信验证码错误");
            }
            if (st.findByUser(phone) != null) {
                return Server.fail(300, "该手机号已注册");
            }
            String pass = decrypt(st, c.param("passwd"));
            if (pass == null || pass.isEmpty() || !pass.equals(decrypt(st, c.param("rtpasswd")))) {
                return Server.fail(300, "两次密码不一致");
            }
            if (c.param("custName").isEmpty() || c.param("contactName").isEmpty()) {
                return Server.fail(300, "请填写企业名称和联系人");
            }
            Map<String, Object> def = st.object("registerDefaults");
            Member m = new Member();
            m.custId = st.newId();
            m.userName = phone;
            m.password = pass;
            m.custName = c.param("custName");
            m.contactName = c.param("contactName");
            m.custRege = (int) Store.num(def.get("custRege"));
            if (def.get("menus") instanceof List) {
                for (Object p : (List<?>) def.get("menus")) {
                    m.menus.add(String.valueOf(p));
                }
            }
            st.members.add(m);
            st.smsCodes.remove(phone);
            return Server.ok(null, "注册成功");
        });
        // 找回密码（明文密码）
        s.route("app/loginmgr/forgetpassword", c -> {
            String phone = c.param("userName");
            if (!captchaOk(c)) {
                return Server.fail(300, "图片验证码错误");
            }
            Member m = st.findByUser(phone);
            if (m == null) {
                return Server.fail(300, "该手机号未注册");
            }
            if (!smsOk(st, phone, c.param("smsAuth"))) {
                return Server.fail(300, "短信验证码错误");
            }
            String pass = c.param("passwd");
            if (pass.isEmpty() || !pass.equals(c.param("rtpasswd"))) {
                return Server.fail(300, "两次密码不一致");
            }
            m.password = pass;
            st.smsCodes.remove(phone);
            return Server.ok(null, "密码已重置");
        });
    }

    private static boolean captchaOk(Call c) {
        String code = c.session == null ? null : c.session.captcha;
        return code != null && code.equalsIgnoreCase(c.param("sysCode"));
    }

    private static boolean smsOk(Store st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    private static Map<String, Object> publicKey(Store st) {
        RSAPublicKey k = (RSAPublicKey) st.rsa.getPublic();
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("modulus", k.getModulus().toString(16));
        obj.put("exponent", k.getPublicExponent().toString(16));
        return obj;
    }

    /** 解密十六进制密文并倒转，得到原密码；失败时 null */
    static String decrypt(Store st, String hex) {
        try {
            if (hex.length() % 2 == 1) {
                hex = "0" + hex;
            }
            // 按模长左补零（十六进制可能省去了开头的 0）
            int size = (((RSAPublicKey) st.rsa.getPublic()).getModulus().bitLength() + 7) / 8;
            int n = hex.length() / 2;
            if (n > size) {
                return null;
            }
            byte[] data = new byte[size];
            for (int i = 0; i < n; i++) {
                data[size - n + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, st.rsa.getPrivate());
            String plain = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
            return new StringBuilder(plain).reverse().toString();
        } catch (Exception e) {
            return null;
        }
    }
}
