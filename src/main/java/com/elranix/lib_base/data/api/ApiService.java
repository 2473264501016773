/*
 * Retrofit interface for the app's server calls, each one an HTTP POST whose reply is wrapped in
 * BaseBean with a typed payload. The reply is an RxJava Observable, so a request is made only when
 * someone subscribes. Map-typed bodies let callers choose field names per call.
 */
package com.elranix.lib_base.data.api;

import com.elranix.lib_base.base.BaseBean;
import com.elranix.lib_base.data.bean.EmptyBean;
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

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's API (Retrofit). Every call is a JSON POST; the signed-in user travels in the
 * account-token header added by RequestDataInterceptor.
 */
public interface ApiService {

    /**
     * The paths have no leading slash, so Retrofit resolves each against the base URL's path and
     * does not replace it.
     */
    @POST("api/app/version")
    Observable<BaseBean<VersionBean>> checkVersion(@Body ReqVersionBean body);

    @POST("api/live/create")
    Observable<BaseBean<LiveRoomBean>> createLiveRoom(@Body HashMap<String, String> body);

    @POST("api/live/close")
    Observable<BaseBean<Object>> closeLiveRoom(@Body HashMap<String, String> body);

    @POST("api/user/info")
    Observable<BaseBean<UserBean>> getUserInfoByUserId(@Body HashMap<String, String> body);

    /**
     * An empty bean is sent as the body, so the request still has a body with no fields.
     */
    @POST("api/cos/token")
    Observable<BaseBean<TcTempToken>> getTcToken(@Body EmptyBean body);

    @POST("api/user/sig")
    Observable<BaseBean<String>> getUserSignByUserId();

    /**
     * The status change is described only by what the caller puts in the map.
     */
    @POST("api/call/status")
    Observable<BaseBean<Object>> updateRecordStatus(@Body HashMap<String, String> body);

    @POST("api/upload/image")
    Observable<BaseBean<UploadImageBean>> uploadSingleImage(@Body ReqUploadImgBean body);

    @POST("api/push/device")
    Observable<BaseBean<Object>> postPushDevice(@Body PostPushDeviceBean body);
}
