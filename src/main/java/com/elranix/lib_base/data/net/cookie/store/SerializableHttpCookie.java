/*
 * Wraps an OkHttp Cookie so Java serialization can store it. writeObject emits the cookie's fields
 * in a fixed order, and readObject reads them back in that same order and rebuilds a Cookie with
 * Cookie.Builder. The wrapped cookie field is transient, so a deserialized instance has it null,
 * and getCookie returns the rebuilt clientCookie instead.
 */
package com.elranix.lib_base.data.net.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    private transient final Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The read order must match writeObject field for field; changing either side alone makes
     * previously stored cookies unreadable.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // 开始读取
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();

        // persistent is read only to keep the stream aligned; it is never passed to the builder.
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);

        // hostOnlyDomain makes the rebuilt cookie match only that exact host, while domain also
        // matches its subdomains.
        if (hostOnly) {
            builder = builder.hostOnlyDomain(domain);
        } else {
            builder = builder.domain(domain);
        }

        builder = builder.path(path);

        if (secure) builder = builder.secure();
        if (httpOnly) builder = builder.httpOnly();


        clientCookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name()); // string
        out.writeObject(cookie.value()); // string
        out.writeLong(cookie.expiresAt()); // long
        out.writeObject(cookie.domain()); // string
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    public Cookie getCookie() {
        // A freshly constructed instance returns the wrapped cookie, because clientCookie is still
        // null.
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
