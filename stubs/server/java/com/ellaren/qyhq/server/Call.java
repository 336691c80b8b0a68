// 平台服务端的替身（原服务端无法取得）：一次请求（路径、参数、会话）
package com.ellaren.qyhq.server;

import java.util.Map;

public final class Call {
    public final String path;                  // 不带开头的 "/"
    public final String method;
    public final Map<String, String> params;   // 查询串与表单参数合并
    public final String body;                  // 原始请求体
    public final Server server;
    public final String base;                  // 请求所用的站点根，如 https://127.0.0.1:8080/
    Store.Session session;                     // 请求带来的会话，没有时 null
    String newCookie;                          // 要下发的 JSESSIONID

    Call(Server server, String base, String method, String path, Map<String, String> params, String body,
            Store.Session session) {
        this.server = server;
        this.base = base;
        this.method = method;
        this.path = path;
        this.params = params;
        this.body = body;
        this.session = session;
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 本会话登录的会员，未登录时 null */
    public Member member() {
        return session == null || session.custId == null ? null : server.store.findMember(session.custId);
    }

    public Member needMember() throws NotLoggedIn {
        Member m = member();
        if (m == null) {
            throw new NotLoggedIn();
        }
        return m;
    }

    /** 本会话，没有时新建并下发 JSESSIONID */
    public Store.Session session() {
        if (session == null) {
            newSession();
        }
        return session;
    }

    /** 换一个新会话（登录时） */
    public Store.Session newSession() {
        session = server.newSession();
        newCookie = session.id;
        return session;
    }
}
