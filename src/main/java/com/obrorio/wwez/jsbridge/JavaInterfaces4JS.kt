/*
 * Exposes native actions to the web page hosted by WebActivity. Each annotated public method
 * receives the page's JSON arguments, turns them into beans with GsonUtils, and then drives the
 * activity, its viewModel and model, or the WeChat and Alipay SDKs. Results return through an
 * optional IResponseStatusCallback as a BaseBean, where code 0 means success; many failure paths
 * only show a toast and never call it. One lazily created WeChat API object is shared by
 * availability checks, payment and login. Camera and audio permission is requested before any live
 * room or call screen opens.
 */
package com.obrorio.wwez.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.obrorio.wwez.R
import com.obrorio.wwez.liveroom.anchor.TCCameraAnchorActivity
import com.obrorio.wwez.liveroom.audience.TCAudienceActivity
import com.obrorio.wwez.service.CallService
import com.obrorio.wwez.ui.activity.PlayVideoActivity
import com.obrorio.wwez.ui.activity.VideoCallActivity
import com.obrorio.wwez.ui.activity.WebActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.lib_jsbridge.PayInfo
import com.elranix.lib_base.lib_jsbridge.RoomInfo
import com.elranix.lib_base.lib_jsbridge.ShareInfo
import com.elranix.lib_base.lib_jsbridge.TitleBarConfig
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.elranix.lib_base.lib_jsbridge.annotation.JavaInterface4JS
import com.elranix.lib_base.lib_jsbridge.annotation.Param
import com.elranix.lib_base.lib_jsbridge.annotation.ParamCallback
import com.elranix.lib_base.util.DialogHelper
import com.elranix.lib_base.util.PermissionHelper
import com.elranix.lib_base.util.RxThreadHelper
import com.elranix.lib_base.util.WxShareHelper
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpl
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpl
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashSet

import org.json.JSONArray
import org.json.JSONObject

class JavaInterfaces4JS(private var mActivity: WebActivity) {

    /**
     * 微信APi
     */
    private var mWxApi: IWXAPI? = null

    private fun getWxApi(): IWXAPI {
        // Lazy creation keeps one IWXAPI per bridge, so the registerApp call in getNativeValue and
        // the later sendReq act on the same instance.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID")
        }
        return mWxApi!!
    }

    /**
     * 判断支付宝支付包是否存在
     */
    private fun isAliPayInstalled(context: Context): Boolean {
        // Checks for Alipay by asking whether any installed activity can view this scheme URI,
        // rather than looking up a package name.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no activity matches, so a null result means "not
        // installed".
        val resolveInfo = intent.resolveActivity(context.packageManager)
        return resolveInfo != null
    }

    private fun isWxAvailable(): Boolean {
        try {
            // Inside apply, the return statements leave isWxAvailable itself, so an early true
            // from the loop ends the whole method.
            getWxApi().apply {
                //判断微信是否已安装，否则在已安装应用列表中查找
                return when {
                    // When the SDK's own check fails, falls back to scanning the installed package
                    // list for the WeChat package name.
                    isWXAppInstalled -> true
                    else -> {
                        val pm = mActivity.packageManager
                        val list = pm?.getInstalledPackages(0)
                        if (list != null) {
                            var i = 0
                            val size = list.size
                            while (i < size) {
                                if (list[i].packageName == "com.tencent.mm") {
                                    return true
                                }
                                i++
                            }
                        }
                        // Also reached when the package manager or the list is null, so any lookup
                        // gap counts as unavailable.
                        false
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the SDK or the package manager makes WeChat count as unavailable
            // instead of crashing the JS call.
            e.printStackTrace()
            return false
        }
    }


    /**
     * 开启支付宝支付
     */
    private fun startAliPay(
        payJson: JSONObject, jsCallback: IResponseStatusCallback?
    ) {
        try {
            when {
                // If Alipay is missing, the method toasts and returns, and jsCallback is never
                // called.
                !isAliPayInstalled(mActivity) -> {
                    mActivity.showToast("您还未安装支付宝")
                    return
                }
            }
            // Only orderInfo from the parsed PayInfo is used for Alipay; the WeChat fields are
            // ignored here.
            val payInfo = GsonUtils.fromJson<PayInfo>(payJson.toString(), object : TypeToken<PayInfo>() {
            }.type)
            val payRequest = AlipayInfoImpl()
            payRequest.setOrderInfo(payInfo.orderInfo)
            EasyPay.pay(AliPay(), mActivity, payRequest, object : IPayCallback {
                override fun success() {
                    LogUtils.e("支付成功")
                    // JS hears only about success; cancel is only logged, and failure only shows
                    // an error message.
                    jsCallback?.apply {
                        callBackState(BaseBean<Any>().apply {
                            code = 0
                            msg = "支付成功"
                        })
                    }
                }

                override fun cancel() {
                    LogUtils.e("cancel")
                }

                override fun failed(code: Int, msg: String) {
                    LogUtils.e("code=$code,msg=$msg")
                    mActivity.showErrorMessage("支付失败")
                }
            })
        } catch (e: Exception) {
            // Catches parse or SDK errors thrown while building or starting the payment; callbacks
            // fired later by the SDK are outside this try.
            mActivity.showErrorMessage("支付异常，请稍候再试")
            e.printStackTrace()
        }
    }

    /**
     * 开启微信支付
     */
    private fun startWxPay(payJson: JSONObject, jsCallback: IResponseStatusCallback?) {
        try {
            when {
                !isWxAvailable() -> {
                    mActivity.showToast("您还未安装微信")
                    return
                }
            }

            // The same PayInfo bean serves both payment types; here the seven WeChat fields are
            // copied one to one into the request.
            val payInfo = GsonUtils.fromJson<PayInfo>(payJson.toString(), object : TypeToken<PayInfo?>() {}.type)

            val wxPayRequest = WXPayInfoImpl()
            wxPayRequest.setTimestamp(payInfo.timestamp)
            wxPayRequest.setSign(payInfo.paySign)
            wxPayRequest.setPartnerid(payInfo.partnerid)
            wxPayRequest.setPackageValue(payInfo.packageValue)
            wxPayRequest.setAppid(payInfo.appid)
            wxPayRequest.setNonceStr(payInfo.noncestr)
            wxPayRequest.setPrepayId(payInfo.prepayid)

            // WXPay.getInstance() is the SDK's shared pay object, separate from the lazily created
            // mWxApi.
            EasyPay.pay(WXPay.getInstance(), mActivity, wxPayRequest, object : IPayCallback {
                override fun success() {
                    LogUtils.e("支付成功")
                    // As with Alipay, only success reaches jsCallback.
                    jsCallback?.apply {
                        callBackState(BaseBean<Any>().apply {
                            code = 0
                            msg = "支付成功"
                        })
                    }
                }

                override fun cancel() {
                    LogUtils.e("用户已取消支付")
                }

                override fun failed(code: Int, msg: String?) {
                    mActivity.showErrorMessage("支付失败")
                    LogUtils.e("code=$code,msg=$msg")
                }
            })
        } catch (e: Exception) {
            mActivity.showErrorMessage("支付异常，请稍候再试")
            e.printStackTrace()
        }
    }


    /////////////////////////////////////         Js调用Native          ////////////////////////////////////////////

    /**
     * 开启/配置标题栏
     * @param config 标题栏配置
     */
    @JavaInterface4JS("titleBarConfig")
    fun configTitleBar(@Param("config") config: JSONObject) {
        LogUtils.i("titleBarConfig=$config")
        // The four sections below apply independently, and each leaves its part of the toolbar
        // unchanged when its field is empty.
        val titleBarConfig = GsonUtils.fromJson<TitleBarConfig>(config.toString(), object : TypeToken<TitleBarConfig?>() {}.type)
        //设置右上角链接
        when {
            // A non-empty path becomes the right-side target URL by being appended to a fixed base
            // URL.
            titleBarConfig.path.isNullOrEmpty() -> Unit
            else -> {
                mActivity.rightClickUrl = "http://web.example" + titleBarConfig.path
            }
        }
        //设置左侧点击
        when {
            titleBarConfig.flag.isNullOrEmpty() -> {
                // Setting the icon resource to 0 clears the back icon, so an empty flag hides left
                // navigation.
                mActivity.viewModel.ivToolbarLeftIcon.set(0)
            }
            else -> {
                mActivity.leftClickUrl = "http://web.example" + titleBarConfig.flag
                // For example, a flag of "/home" sets the left target to the base URL plus "/home"
                // and shows the return icon.
                mActivity.viewModel.ivToolbarLeftIcon.set(R.mipmap.ic_return)
            }
        }


        //设置右上方按钮文字配置
        when {
            titleBarConfig.title.isNullOrEmpty() -> Unit
            else -> {
                // The "search" type below runs after this step and overwrites this text with an
                // empty string.
                mActivity.viewModel.toolbarRightText.set(titleBarConfig.title)
            }
        }
        //处理右上方按钮图标配置
        when (titleBarConfig.type) {
            // Types not listed here, like a null type, leave the right icon as it was.
            null -> Unit
            "story" -> mActivity.viewModel.ivToolbarIconRes.set(0)
            "coupon" -> mActivity.viewModel.ivToolbarIconRes.set(R.mipmap.bag_ic_coupons)
            "invite" -> mActivity.viewModel.ivToolbarIconRes.set(R.mipmap.bag_ic_coupons)
            "search" -> {
                mActivity.viewModel.ivToolbarIconRes.set(R.mipmap.bag_ic_search)
                // For example, {title:"Go", type:"search"} ends with the search icon and no text,
                // because this clear runs last.
                mActivity.viewModel.toolbarRightText.set("")
            }
        }
    }


    /**
     * 进入直播间
     * @param roomInfo    房间信息
     */
    @JavaInterface4JS("enterLiveRoom")
    fun enterLiveRoom(@Param("roomInfo") roomInfo: JSONObject) {
        LogUtils.i("roomInfo:$roomInfo")
        // The bean is parsed before permission is asked, but it is only checked inside the grant
        // callback.
        val roomBean = GsonUtils.fromJson<RoomInfo>(roomInfo.toString(), object : TypeToken<RoomInfo?>() {}.type)

        PermissionHelper.reqCameraAndAudio(mActivity) { isGranted, _, _ ->
            if (isGranted) {
                when {
                    // A null bean is reported only after permission was granted; on denial the
                    // permission toast wins.
                    roomBean == null -> {
                        mActivity.showErrorMessage("获取房间信息失败，请稍候再试")
                        return@reqCameraAndAudio
                    }
                }
                //如果是自己的直播间
                if (roomBean.doctorId == mActivity.viewModel.model.userCacheData?.userId.toString()) {
                    mActivity.showToast("不允许进入自己已创建的直播间")
                    return@reqCameraAndAudio
                }
                //判断网络类型
                when {
                    // Mobile data is checked first and needs the user's confirmation; on Wi-Fi the
                    // room opens at once. If neither is true, nothing happens and no message is
                    // shown.
                    NetworkUtils.isMobileData() -> {
                        DialogHelper.showBaseDialog(mActivity, "提示", "当前使用数据网络，会产生流量费用，是否确定继续进入？", {
                            TCAudienceActivity.start(mActivity, roomBean)
                        })
                    }
                    NetworkUtils.isWifiConnected() -> {
                        TCAudienceActivity.start(mActivity, roomBean)
                    }
                }

            } else {
                mActivity.showToast("请授予相机和麦克风权限后再试")
            }
        }
    }


    /**
     * 获取本地的一些数据：缓存大小、版本号、微信登录授权
     * @param type cache，version，wxLoginCode
     */
    @JavaInterface4JS("getNativeValue")
    @SuppressLint("CheckResult")
    fun getNativeValue(@Param("type") type: String, @ParamCallback callback: IResponseStatusCallback?) {
        // Unknown type values fall through with no callback.
        when (type) {
            "cache" -> {
                // The size is the sum of the internal cache, external cache and external files
                // directories. ConvertUtils scales it to the largest fitting unit with two
                // decimals, so 1536 bytes reads as about 1.50 KB.
                Observable.create<String> { emitter ->
                    emitter.onNext(ConvertUtils.byte2FitMemorySize(FileUtils.getLength(PathUtils.getInternalAppCachePath()) + FileUtils.getLength(PathUtils.getExternalAppCachePath()) + FileUtils.getLength(PathUtils.getExternalAppFilesPath()), 2))
                }.compose(RxThreadHelper.rxSchedulerHelper<String>(mActivity)).subscribe { t ->
                    callback?.apply {
                        callBackState(BaseBean<Any>().apply {
                            code = 0
                            msg = "获取成功"
                            data = t
                        })
                    }
                }
            }
            "version" -> {
                //测试包标记为 t，其余为 p
                val status = if ("productPublish" == "productTest") "t" else "p"
                // For example, version name "2.3.0" with status "p" yields "V2.3.0_release_p".
                callback?.apply {
                    callBackState(BaseBean<Any>().apply {
                        code = 0
                        msg = "获取成功"
                        data = "V" + AppUtils.getAppVersionName() + "_release_$status"
                    })
                }
            }
            "wxLoginCode" -> {
                //判断微信是否安装
                when {
                    // Without WeChat the method toasts and returns, and the callback is never
                    // stored or called.
                    !isWxAvailable() -> {
                        mActivity.showToast("请先安装微信")
                        return
                    }
                }
                //注册app
                getWxApi().registerApp("YOUR_WX_APP_ID")
                // Asks WeChat for authorization with the snsapi_userinfo scope. The callback is
                // not called here; it is handed to the activity after the request is sent.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                getWxApi().sendReq(req)
                this.mActivity.setResponseStatusCallback(callback)
            }
        }

    }


    /**
     * 操作类型调用
     * @param dest 操作类型
     */
    @JavaInterface4JS("jump")
    fun jump(@Param("dest") dest: String) {
        // Any other dest value is ignored.
        when (dest) {
            "cleanCache" -> {
                // The single item only triggers work. The later observeOn moves the subscriber to
                // the IO thread, so file deletion runs off the main thread.
                Observable.just(1L)
                    .compose(RxThreadHelper.rxSchedulerHelper(mActivity))
                    .observeOn(Schedulers.io())
                    .subscribe({
                        CleanUtils.cleanExternalCache()
                        CleanUtils.cleanInternalCache()
                        CleanUtils.cleanCustomDir(PathUtils.getExternalAppFilesPath())
                        // The toast must be posted back with runOnUiThread because this block runs
                        // on the IO scheduler.
                        mActivity.runOnUiThread { mActivity.showToast("清理成功") }
                    }, {
                        it.printStackTrace()
                    })


            }
            "checkVersion" -> {
                mActivity.viewModel.checkVersion()
            }
            "createLiveRoom" -> {
                //申请权限
                PermissionHelper.reqCameraAndAudio(mActivity) { isGranted, _, _ ->
                    if (isGranted) {
                        // The anchor screen opens only after camera and microphone are both
                        // granted.
                        mActivity.startActivity(Intent(mActivity, TCCameraAnchorActivity::class.java))
                    } else {
                        mActivity.showToast("请授予相机和麦克风权限后再试")
                    }
                }
            }
        }
    }


    /**
     * 退出登录
     */
    @JavaInterface4JS("logout")
    fun logout() {

        // The cached user is cleared before the call service stops. Nothing is reported back to
        // the page.
        mActivity.viewModel.model.clearCacheData()
        CallService.stopService(mActivity)
    }


    /**
     * 登录
     * @param user 用户信息
     */
    @JavaInterface4JS("login")
    fun login(@Param("user") user: JSONObject, @ParamCallback callback: IResponseStatusCallback?) {
        // The parsed UserBean goes straight to saveUserCacheData, whose boolean result picks the
        // outcome below.
        val userDTO = GsonUtils.fromJson<UserBean>(user.toString(), object : TypeToken<UserBean?>() {}.type)
        LogUtils.i("user=$userDTO")

        BaseBean<Any>().apply {
            when {
                // On success the reply has code 0 and a version check is scheduled; on failure the
                // code is -1. Either way data is an empty string and the callback is called.
                mActivity.viewModel.model.saveUserCacheData(userDTO) -> {
                    msg = "登录成功"
                    code = 0
                    mActivity.scheduleCheckVersion()
                }
                else -> {
                    msg = "无法获取用户信息，登录失败"
                    code = -1
                }
            }
            data = ""
            callback?.callBackState(this)
        }
        // Runs whatever the save result was, so the push account is refreshed even after a failed
        // login.
        mActivity.refreshPushAccount()
    }

    /**
     * 支付
     * @param type 1--》微信支付，2--》支付宝支付
     * @param payInfo 支付信息
     */
    @JavaInterface4JS("pay")
    fun pay(
        @Param("type") type: String,
        @Param("payInfo") payInfo: JSONObject,
        @ParamCallback callback: IResponseStatusCallback?
    ) {
        // Type is compared as a string: "1" picks WeChat and "2" picks Alipay. Any other value
        // starts nothing and never calls the callback.
        when (type) {
            "1" -> startWxPay(payInfo, callback)
            "2" -> startAliPay(payInfo, callback)
        }
    }

    /**
     * 分享文章
     * @param type WXSceneSession--》好友，WXSceneTimeline--》朋友圈
     * @param jsonObject 分享信息：title 标题，intro 描述，url 链接，photo 图片
     */
    @JavaInterface4JS("share")
    fun shareArticle(@Param("type") type: String, @Param("shareInfo") jsonObject: JSONObject) {
        // The bean is parsed before the type is checked, so an unknown type still parses and then
        // shares nothing.
        val shareBean = GsonUtils.fromJson<ShareInfo>(jsonObject.toString(), object : TypeToken<ShareInfo?>() {}.type)
        LogUtils.i("shareInfo=$jsonObject")
        // Both cases differ only in the scene constant: a chat session or the timeline.
        when (type) {
            //微信好友
            "WXSceneSession" -> {
                WxShareHelper.share(mActivity, shareBean.title, shareBean.intro, shareBean.url, SendMessageToWX.Req.WXSceneSession, shareBean.photo)
            }
            //微信朋友圈
            "WXSceneTimeline" -> {
                WxShareHelper.share(mActivity, shareBean.title, shareBean.intro, shareBean.url, SendMessageToWX.Req.WXSceneTimeline, shareBean.photo)
            }
        }
    }

    /**
     * 接收网页传来的字符串：视频地址或邀请分享地址
     */
    @JavaInterface4JS("sendStrValue")
    fun sendStrValue(@Param("type") type: String, @Param("value") value: String) {
        // Unknown types are ignored.
        when (type) {
            "videoUrl" -> {
                // An empty video URL is dropped silently, unlike an empty share URL, which shows a
                // toast.
                if (!TextUtils.isEmpty(value)) {

                    PlayVideoActivity.start(mActivity, value)
                }
            }
            "shareUrl" -> {
                if (!TextUtils.isEmpty(value)) {
                    // Shares to a WeChat session with the app name as the title and a fixed invite
                    // text, and passes no image.
                    WxShareHelper.share(mActivity, AppUtils.getAppName(), "邀请新用户分享并成功注册即可获取高额优惠券~", value, SendMessageToWX.Req.WXSceneSession, null)
                } else {
                    mActivity.showToast("邀请分享失败，请稍后再试")
                }
            }
        }
    }

    /**
     * 发起视频通话
     * @param patientId 患者id
     * @param patientAvatar 患者头像
     * @param patientName 患者名字
     * @param orderSn 订单号
     * @param orderId 订单id
     */
    @JavaInterface4JS("call")
    fun startCall(
        @Param("patientId") patientId: Int,
        @Param("patientAvatar") patientAvatar: String,
        @Param("patientName") patientName: String,
        @Param("orderSn") orderSn: String,
        @Param("orderId") orderId: Int
    ) {
        // The page supplies both ids as Int; orderId is turned into a string for the call screen.
        LogUtils.i("id=$patientId,avatar=$patientAvatar,name=$patientName,orderSn=$orderSn,orderId=$orderId")
        PermissionHelper.reqCameraAndAudio(mActivity) { isGranted, _, _ ->
            when {
                isGranted -> {
                    when {
                        isGranted -> {
                            // The callee UserBean is built from the patient fields, with
                            // patientName given in two argument positions; the caller is the
                            // cached user.
                            VideoCallActivity.launchOutgoingCall(mActivity, mActivity.viewModel.model.userCacheData, UserBean("", patientAvatar, patientName, patientId, patientName), orderSn, orderId.toString())
                        }
                    }
                }
                else -> {
                    mActivity.showToast("请授予相机权限和麦克风权限后再试")
                }
            }
        }
    }

    /**
     * 保存退出地址列表
     */
    @JavaInterface4JS("exitUrlConfig")
    fun setExitUrlConfig(@Param("urls") urls: JSONArray) {
        // A LinkedHashSet keeps first-seen order and drops duplicates: ["/a","/b","/a"] stores two
        // prefixed URLs, /a then /b.
        val h5UrlList = LinkedHashSet<String>()
        for (i in 0 until urls.length()) {
            // Each entry is read with getString and appended to the fixed base URL, so the page
            // sends only paths.
            h5UrlList.add("http://web.example" + urls.getString(i))
        }
        // The whole set is passed to the model at once, so each call supplies the complete exit
        // list.
        mActivity.viewModel.model.saveExitUrls(h5UrlList)
    }

}
