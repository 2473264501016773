/*
 * Persistent OkHttp cookie store. Each cookie is written with Java serialization, Base64-encoded
 * and stored in its own preferences entry, keyed by request host, cookie name, domain and path, so
 * a new cookie with the same key replaces the old one. Reads scan every entry and decode the ones
 * whose key starts with the host, dropping expired or unreadable cookies. Removals go by exact
 * key, by host prefix, or clear everything.
 */
package com.elranix.lib_base.data.net.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in SharedPreferences as serialized SerializableHttpCookie, one entry per host and
 * cookie, so they outlive the process.
 */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        // MODE_PRIVATE keeps the cookie file readable only by this app.
        prefs = context.getSharedPreferences("okhttp_cookies", Context.MODE_PRIVATE);
    }

    /**
     * Host h with cookie sid, domain d and path / gives the key h|sid@d/.
     */
    private static String key(HttpUrl url, Cookie cookie) {
        return url.host() + "|" + cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public void saveCookie(HttpUrl url, Cookie cookie) {
        // A cookie that has already expired, such as one a server sends to delete itself, removes
        // the stored copy.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            removeCookie(url, cookie);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableHttpCookie(cookie));
            out.close();
            // NO_WRAP keeps the Base64 text on one line; apply() writes to disk in the background.
            prefs.edit().putString(key(url, cookie), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    @Override
    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookie(url)) {
            // Cookie.matches checks domain, path and the secure flag against the request URL.
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The separator keeps host a from matching the keys of host ab.
            if (entry.getKey().startsWith(url.host() + "|")) {
                Cookie cookie = decode((String) entry.getValue());
                // Expired entries are skipped but left in storage.
                if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        // Unlike getCookie, this returns expired cookies too.
        for (Object value : prefs.getAll().values()) {
            Cookie cookie = decode((String) value);
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public boolean removeCookie(HttpUrl url, Cookie cookie) {
        prefs.edit().remove(key(url, cookie)).apply();
        // Returns true even when no entry had that key.
        return true;
    }

    @Override
    public boolean removeCookie(HttpUrl url) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(url.host() + "|")) {
                editor.remove(key);
            }
        }
        editor.apply();
        return true;
    }

    @Override
    public boolean removeAllCookie() {
        prefs.edit().clear().apply();
        return true;
    }

    private static Cookie decode(String text) {
        // A corrupt or unreadable entry returns null, and callers skip it.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
