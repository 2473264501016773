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

import h.a.i_2;

import java.util.HashMap;

/**
 * 网络请求
 */
public interface HttpDataSource {

    //获取用户 sig
    i_2<BaseBean<String>> getUserSignByUserToken();

    // 检查版本
    i_2<BaseBean<VersionBean>> checkVersion(ReqVersionBean versionBean);

    /**
     * The map is sent as given; keys and values are the caller's to set.
     */
    i_2<BaseBean<LiveRoomBean>> createLiveRoom(HashMap<String, String> paramsMap);

    /**
     * Takes no arguments; the implementation sends an empty body object.
     */
    i_2<BaseBean<TcTempToken>> getTcToken();

    //关闭直播间
    i_2<BaseBean<Object>> closeLiveRoom(HashMap<String, String> paramsMap);

    //通过userId查询用户信息
    i_2<BaseBean<UserBean>> getUserInfoByUserId(HashMap<String, String> paramsMap);

    i_2<BaseBean<UploadImageBean>> uploadSingleImage(ReqUploadImgBean file);

    i_2<BaseBean<Object>> postPushDevice(PostPushDeviceBean postPushDeviceBean);

    /**
     * The implementation always sends status "3" along with this id.
     */
    i_2<BaseBean<Object>> updateRecordStatus(String orderId);
}
