/*
 * Implements HttpDataSource by delegating each call to the injected ApiService and returning that
 * Observable directly, adding no scheduling or error handling of its own. Two methods supply
 * arguments the caller does not pass: getTcToken sends a new EmptyBean, and updateRecordStatus
 * builds an id/status map.
 */
package com.elranix.lib_base.data.source.impl;

import com.elranix.lib_base.base.BaseBean;
import com.elranix.lib_base.data.api.ApiService;
import com.elranix.lib_base.data.bean.EmptyBean;
import com.elranix.lib_base.data.bean.LiveRoomBean;
import com.elranix.lib_base.data.bean.PostPushDeviceBean;
import com.elranix.lib_base.data.bean.ReqUploadImgBean;
import com.elranix.lib_base.data.bean.ReqVersionBean;
import com.elranix.lib_base.data.bean.TcTempToken;
import com.elranix.lib_base.data.bean.UploadImageBean;
import com.elranix.lib_base.data.bean.VersionBean;
import com.elranix.lib_base.data.source.HttpDataSource;
import com.elranix.lib_base.lib_jsbridge.UserBean;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 网络请求
 */
public final class HttpDataImpl implements HttpDataSource {
    /**
     * Sole collaborator for every request; set once in the constructor.
     */
    private final ApiService apiService;

    public HttpDataImpl(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<BaseBean<VersionBean>> checkVersion(ReqVersionBean versionBean) {
        return apiService.checkVersion(versionBean);
    }

    @Override
    public Observable<BaseBean<LiveRoomBean>> createLiveRoom(HashMap<String, String> createLiveRoomReq) {
        return apiService.createLiveRoom(createLiveRoomReq);
    }

    @Override
    public Observable<BaseBean<Object>> closeLiveRoom(HashMap<String, String> paramsMap) {
        return apiService.closeLiveRoom(paramsMap);
    }

    @Override
    public Observable<BaseBean<UserBean>> getUserInfoByUserId(HashMap<String, String> paramsMap) {
        return apiService.getUserInfoByUserId(paramsMap);
    }

    @Override
    public Observable<BaseBean<TcTempToken>> getTcToken() {
        // The interface method takes no parameters, so a fresh EmptyBean is passed as the
        // ApiService argument.
        return apiService.getTcToken(new EmptyBean());
    }

    @Override
    public Observable<BaseBean<String>> getUserSignByUserToken() {
        // Backed by the ApiService method named getUserSignByUserId, which takes no argument.
        return apiService.getUserSignByUserId();
    }

    @Override
    public Observable<BaseBean<Object>> updateRecordStatus(String id) {
        // Status is always the string "3"; for example, id "A12" sends {id=A12, status=3}.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", "3");
        return apiService.updateRecordStatus(params);
    }

    @Override
    public Observable<BaseBean<UploadImageBean>> uploadSingleImage(ReqUploadImgBean file){
        return apiService.uploadSingleImage(file);
    }

    @Override
    public Observable<BaseBean<Object>> postPushDevice(PostPushDeviceBean postPushDeviceBean){
        return apiService.postPushDevice(postPushDeviceBean);
    }
}
