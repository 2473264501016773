/*
 * Declares the app's remote calls as RxJava Observables, each emitting a BaseBean-wrapped result.
 * The calls cover the user signature and profile lookup, version check, live room create and
 * close, a token fetch, single-image upload, push-device registration and record status update.
 */
package com.elranix.lib_base.data.source;

import com.elranix.lib_base.base.BaseBean;
import com.elranix.lib_base.data.bean.LiveRoomBean;
import com.elranix.lib_base.data.bean.PostPushDeviceBean;
import com.elranix.lib_base.data.bean.ReqUploadImgBean;
import com.elranix.lib_base.data.bean.ReqVersionBean;
import com.elranix.lib_base.data.bean.TcTempToken;
import com.elranix.lib_base.data.bean.UploadImageBean;
import com.elranix.lib_base.data.bean.VersionBean;
import com.elranix.lib_base.lib_jsbridge.UserBean;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 网络请求
 */
public interface HttpDataSource {

    //获取用户 sig
    Observable<BaseBean<String>> getUserSignByUserToken();

    // 检查版本
    Observable<BaseBean<VersionBean>> checkVersion(ReqVersionBean versionBean);

    /**
     * Request fields travel as a flat string-to-string map.
     */
    Observable<BaseBean<LiveRoomBean>> createLiveRoom(HashMap<String, String> paramsMap);

    Observable<BaseBean<TcTempToken>> getTcToken();

    //关闭直播间
    Observable<BaseBean<Object>> closeLiveRoom(HashMap<String, String> paramsMap);

    //通过userId查询用户信息
    Observable<BaseBean<UserBean>> getUserInfoByUserId(HashMap<String, String> paramsMap);

    Observable<BaseBean<UploadImageBean>> uploadSingleImage(ReqUploadImgBean file);

    Observable<BaseBean<Object>> postPushDevice(PostPushDeviceBean postPushDeviceBean);

    /**
     * Takes only the order id; the implementation fixes the status value it sends.
     */
    Observable<BaseBean<Object>> updateRecordStatus(String orderId);
}
