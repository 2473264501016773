/*
 * Declares cookie persistence keyed by request URL: saving one or many cookies, loading or listing
 * them, and removing one cookie, all cookies for a URL, or every cookie.
 */
package com.elranix.lib_base.data.net.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

// 用于Cookie的持久化和获取
public interface CookieStore {

    void saveCookie(HttpUrl url, Cookie cookie);

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl uri);

    boolean removeAllCookie();
}
