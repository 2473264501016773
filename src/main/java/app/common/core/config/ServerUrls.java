/*
 * Holds a fixed, read-only list of five portal addresses, reachable statically through URLS or
 * through the singleton's getUrls.
 */
package app.common.core.config;

import kotlin.collections.CollectionsKt;

import org.apache.commons.collections4.list.UnmodifiableList;

public final class ServerUrls {
    public static final ServerUrls INSTANCE = new ServerUrls();

    /**
     * Wrapped in UnmodifiableList so callers cannot add, remove or replace entries.
     */
    public static final UnmodifiableList<String> URLS = new UnmodifiableList<>(
            CollectionsKt.listOf(new String[]{
                    "http://www.portal.example/",
                    "http://www.portal.example/course/index",
                    "http://www.portal.example/story/index",
                    "http://www.portal.example/ucenter/index",
                    "http://www.portal.example/public/login"
            }));

    public final UnmodifiableList<String> getUrls() {
        return URLS;
    }
}
