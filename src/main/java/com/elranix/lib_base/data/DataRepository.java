/*
 * Single data model that the view models use, implementing both the network and the local source
 * interfaces by forwarding each call unchanged to the matching source. Network calls return the
 * source's Observable as is, so threading, error handling and lifecycle binding are left to the
 * caller. Cached-data calls run synchronously on the caller's thread and return whatever the local
 * source returns. The repository keeps no state beyond the two sources fixed at construction.
 */
package com.elranix.lib_base.data;

import com.elranix.lib_base.base.BaseBean;
import com.elranix.lib_base.data.bean.LiveRoomBean;
import com.elranix.lib_base.data.bean.PostPushDeviceBean;
import com.elranix.lib_base.data.bean.ReqUploadImgBean;
import com.elranix.lib_base.data.bean.ReqVersionBean;
import com.elranix.lib_base.data.bean.TcTempToken;
import com.elranix.lib_base.data.bean.UploadImageBean;
import com.elranix.lib_base.data.bean.VersionBean;
import com.elranix.lib_base.data.source.HttpDataSource;
import com.elranix.lib_base.data.source.LocalDataSource;
import com.elranix.lib_base.lib_jsbridge.UserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The one data model of the view models: network calls go to the HttpDataSource, cached data to
 * the LocalDataSource.
 */
public class DataRepository implements HttpDataSource, LocalDataSource {
    private final HttpDataSource httpDataSource;
    private final LocalDataSource localDataSource;

    /**
     * Neither source is checked for null; a null source only shows up when a method that uses it
     * is called.
     */
    public DataRepository(HttpDataSource httpDataSource, LocalDataSource localDataSource) {
        this.httpDataSource = httpDataSource;
        this.localDataSource = localDataSource;
    }

    @Override
    public Observable<BaseBean<String>> getUserSignByUserToken() {
        // Nothing is subscribed here; the caller's subscription starts the work.
        return httpDataSource.getUserSignByUserToken();
    }

    @Override
    public Observable<BaseBean<VersionBean>> checkVersion(ReqVersionBean versionBean) {
        return httpDataSource.checkVersion(versionBean);
    }

    @Override
    public Observable<BaseBean<LiveRoomBean>> createLiveRoom(HashMap<String, String> paramsMap) {
        // The parameter map is passed through unchanged; its keys are chosen by the caller.
        return httpDataSource.createLiveRoom(paramsMap);
    }

    @Override
    public Observable<BaseBean<TcTempToken>> getTcToken() {
        return httpDataSource.getTcToken();
    }

    @Override
    public Observable<BaseBean<Object>> closeLiveRoom(HashMap<String, String> paramsMap) {
        return httpDataSource.closeLiveRoom(paramsMap);
    }

    @Override
    public Observable<BaseBean<UserBean>> getUserInfoByUserId(HashMap<String, String> paramsMap) {
        return httpDataSource.getUserInfoByUserId(paramsMap);
    }

    @Override
    public Observable<BaseBean<UploadImageBean>> uploadSingleImage(ReqUploadImgBean file) {
        // The upload request object goes to the network source as is; the reply's payload
        // describes the uploaded image.
        return httpDataSource.uploadSingleImage(file);
    }

    @Override
    public Observable<BaseBean<Object>> postPushDevice(PostPushDeviceBean postPushDeviceBean) {
        return httpDataSource.postPushDevice(postPushDeviceBean);
    }

    @Override
    public Observable<BaseBean<Object>> updateRecordStatus(String orderId) {
        return httpDataSource.updateRecordStatus(orderId);
    }

    @Override
    public boolean saveUserCacheData(UserBean userBean) {
        // The boolean result comes straight from the local source.
        return localDataSource.saveUserCacheData(userBean);
    }

    @Override
    public UserBean getUserCacheData() {
        return localDataSource.getUserCacheData();
    }

    @Override
    public void clearCacheData() {
        // Only the local cache is cleared; cookies and other network state are not touched.
        localDataSource.clearCacheData();
    }

    @Override
    public void saveExitUrls(Set<String> exitSet) {
        // Saved as a Set, so duplicates collapse; read back through getExitUrls as a List.
        localDataSource.saveExitUrls(exitSet);
    }

    @Override
    public List<String> getExitUrls() {
        return localDataSource.getExitUrls();
    }
}
