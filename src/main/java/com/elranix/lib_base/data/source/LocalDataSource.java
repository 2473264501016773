/*
 * Declares local persistence for the cached user and a set of exit URLs (read back as a list),
 * plus a call that clears the cache.
 */
package com.elranix.lib_base.data.source;

import com.elranix.lib_base.lib_jsbridge.UserBean;

import java.util.List;
import java.util.Set;

/**
 * 页面数据封装
 */
public interface LocalDataSource {

    /**
     * 设置用户缓存信息
     */
    boolean saveUserCacheData(UserBean userBean);

    /**
     * 获取用户缓存信息
     */
    UserBean getUserCacheData();

    /**
     * 清除本地缓存信息
     */
    void clearCacheData();

    void saveExitUrls(Set<String> exitSet);

    List<String> getExitUrls();
}
