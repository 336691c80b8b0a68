// 平台服务端的替身（原服务端无法取得）：一个接口的处理
package com.ellaren.qyhq.server;

/**
 * 返回 Map/对象 写成 JSON，String 写成 HTML 页面，byte[] 写成 PNG 图片。
 */
public interface Route {
    Object answer(Call c) throws Exception;
}
