/*
 * Implements LocalDataSource on the SpHelper singleton. It stores the user as a Parcelable under
 * "user_data" and the exit URLs as a string set under "exit_urls".
 */
package com.elranix.lib_base.data.source.impl;

import com.elranix.lib_base.data.source.LocalDataSource;
import com.elranix.lib_base.lib_jsbridge.UserBean;
import com.elranix.lib_base.util.SpHelper;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Set;

/**
 * 页面数据封装
 */
public final class LocalDataImpl implements LocalDataSource {
    @Override
    public boolean saveUserCacheData(UserBean userBean) {
        // Passes SpHelper's boolean write result straight back to the caller.
        return SpHelper.INSTANCE.encodeParcelable("user_data", userBean);
    }

    @Override
    public UserBean getUserCacheData() {
        return (UserBean) SpHelper.INSTANCE.decodeParcelable("user_data", UserBean.class);
    }

    @Override
    public void clearCacheData() {
        SpHelper.INSTANCE.clearAll();
    }

    @Override
    public void saveExitUrls(Set<String> exitSet) {
        SpHelper.INSTANCE.encodeSet("exit_urls", exitSet);
    }

    @Override
    public List<String> getExitUrls() {
        // Kotlin's toList copies the stored set into a new list, whose order follows the set's
        // iteration order.
        return CollectionsKt.toList(SpHelper.INSTANCE.decodeStringSet("exit_urls"));
    }
}
