// 平台服务端的替身（原服务端无法取得）：内存中的全部状态，启动时从 seed.json 载入
package com.ellaren.qyhq.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    /** 一个会话：JSESSIONID、图片验证码、登录的会员 */
    public static final class Session {
        public final String id;
        public String captcha;
        public String custId;

        Session(String id) {
            this.id = id;
        }
    }

    public final List<Member> members = new ArrayList<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();   // 手机号 -> 短信验证码
    public final KeyPair rsa;                                                // 登录/注册密码的密钥
    /** 各类数据行（字段名即 app 读取的名字），如 news、contracts、deliveries */
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** 单个对象，如 company、help */
    private final Map<String, Map<String, Object>> objects = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 % 1000000 * 100);
    public volatile String lastCaptcha;

    Store() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        InputStream in = Server.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json 不在类路径上");
        }
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("members")) {
                for (JsonElement m : e.getValue().getAsJsonArray()) {
                    members.add(gson.fromJson(m, Member.class));
                }
            } else if (e.getValue().isJsonArray()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement m : e.getValue().getAsJsonArray()) {
                    rows.add(map(m.getAsJsonObject()));
                }
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                objects.put(e.getKey(), map(e.getValue().getAsJsonObject()));
            }
        }
    }

    public Member findMember(String custId) {
        for (Member m : members) {
            if (m.custId.equals(custId)) {
                return m;
            }
        }
        return null;
    }

    public Member findByUser(String userName) {
        for (Member m : members) {
            if (m.userName.equals(userName)) {
                return m;
            }
        }
        return null;
    }

    /** 某类数据的全部行（没有时为空表，可直接添加） */
    public List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> l = tables.get(table);
        if (l == null) {
            l = new ArrayList<>();
            tables.put(table, l);
        }
        return l;
    }

    /** 某类数据中属于该会员的行，按原顺序 */
    public List<Map<String, Object>> rowsOf(String table, String ownerKey, String custId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) {
            if (custId.equals(String.valueOf(r.get(ownerKey)))) {
                l.add(r);
            }
        }
        return l;
    }

    /** 按字段值找一行，没有时 null */
    public Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : rows(table)) {
            if (value.equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    public Map<String, Object> object(String name) {
        Map<String, Object> o = objects.get(name);
        return o == null ? new LinkedHashMap<String, Object>() : o;
    }

    /** 新的编号 */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** 会员待审核的提现总额 */
    public double pendingWithdrawal(String custId) {
        double sum = 0;
        for (Map<String, Object> r : rowsOf("withdrawals", "custId", custId)) {
            if (num(r.get("status")) == 0) {
                sum += num(r.get("amount"));
            }
        }
        return sum;
    }

    /** 按时间字段倒序（新的在前）的副本 */
    public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, final String timeKey) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        l.sort((a, b) -> Double.compare(num(b.get(timeKey)), num(a.get(timeKey))));
        return l;
    }

    /** 金额写成两位小数的字符串 */
    public static String money(double d) {
        return String.format("%.2f", d);
    }

    /** 至多两位小数的金额，不合格时 -1 */
    public static double amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s);
            return b.stripTrailingZeros().scale() <= 2 ? b.doubleValue() : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** JSON 对象转成 Map：整数为 Long，其他数为 Double */
    static Map<String, Object> map(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), value(e.getValue()));
        }
        return m;
    }

    private static Object value(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            return map(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(value(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) p.getAsLong() : (Object) d;
        }
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        // 种子里的相对时间："-3d" / "-5h" / "-30m" 为若干天/小时/分钟前的毫秒时间
        String v = p.getAsString();
        if (v.matches("-\\d+[dhm]")) {
            long n = Long.parseLong(v.substring(1, v.length() - 1));
            char unit = v.charAt(v.length() - 1);
            return System.currentTimeMillis() - n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
        }
        return v;
    }
}
