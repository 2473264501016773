/*
 * Shows the app's web pages in one WebView and adds a JS bridge, image upload through a picture
 * selector, full-screen video, a network error page, the update dialog, push registration and
 * double-press exit. initData must call setupWebSettings before setupWebView, because
 * setupWebSettings builds jsBridge and setupWebView dereferences it with !!. Every navigation goes
 * through loadUrl. loadUrl keeps hosts listed in webHosts inside the WebView and hands all other
 * URLs to an external app. currentUrl comes from progress callbacks and drives several things: the
 * reload after an error or reconnect, the exit check in handleBack and the crop style. loadError
 * decides whether a finished page is shown or the error page stays.
 */
package com.obrorio.wwez.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import app.binding.BaseWebBinding
import app.common.core.config.ServerUrls
import app.login.wx.WxLoginEventBus
import app.common.core.image.ImageEngine
import com.alibaba.android.arouter.facade.annotation.Route
import com.obrorio.wwez.jsbridge.IResponseStatusCallback
import com.obrorio.wwez.jsbridge.JavaInterfaces4JS
import com.obrorio.wwez.service.CallService
import com.obrorio.wwez.viewmodel.WebViewModel
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.elranix.lib_base.R as LibR
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.lib_jsbridge.JsBridgeBuilder
import com.elranix.lib_base.lib_jsbridge.SipaJavaJSWebChromeClient
import com.elranix.lib_base.lib_jsbridge.SipaJavaJsBridge
import com.elranix.lib_base.util.NotificationsUtils
import com.elranix.lib_base.util.PermissionHelper
import com.elranix.lib_base.widget.NestedScrollWebView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tencent.android.tpush.XGPushManager
import com.tencent.jg.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit
import app.common.core.BR

@Route(path = "/main/WebActivity")
class WebActivity : BaseActivity<BaseWebBinding, WebViewModel>(), NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * The full-screen view from onShowCustomView. While it is non-null, a second onShowCustomView
     * is refused, and handleBack leaves full screen before doing anything else.
     */
    private var customView: View? = null
    /**
     * Paired with customView. It is invoked to tell the WebView that the custom view has been
     * dismissed.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * The same object as binding.webView, cached in setupWebSettings. Until then it is null, so
     * the safe calls in lifecycle methods do nothing.
     */
    private var webView: NestedScrollWebView? = null
    private var jsBridge: SipaJavaJsBridge? = null
    /**
     * Kept alongside jsBridge and cleared in onDestroy once the bridge has been destroyed.
     */
    private var jsInterfaces: JavaInterfaces4JS? = null
    /**
     * Receiver for the next WeChat login code. Each code is delivered once and the field is then
     * cleared, so a later code reaches nobody until setResponseStatusCallback is called again.
     */
    private var responseCallback: IResponseStatusCallback? = null

    /**
     * The WebView's pending file-chooser answer, set in onShowFileChooser. Cancel and a denied
     * permission both send an empty array and clear it. A successful selection sends the Uris.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null

    // 网络错误提示视图, 用于显示网络错误提示
    private var netErrorStub: ViewStub? = null

    // 上次网络加载是否发生错误
    private var loadError = false

    // 上次点击后退键时间
    private var lastBackPressTime = 0L

    // 启动此Activity的来源路径
    private lateinit var mFromPath: String

    /**
     * 当前可见的url
     */
    var currentUrl: String? = null

    /**
     * 左上角或右上角按钮点击事件跳转的地址
     */
    var leftClickUrl: String? = null

    /**
     * Loaded on barRightClickEvent through loadUrl, so the webHosts check applies; a null value
     * makes the click do nothing.
     */
    var rightClickUrl: String? = null

    /**
     * Ensures the delayed token upload and account binding are scheduled at most once per activity
     * instance, while checkPushEvent still triggers initPush every time.
     */
    var pushQueried = false

    // 壳内页面所在的域名
    private val webHosts = listOf("www.webapp.example", "web.example", "www.portal.example")

    override fun getLayoutId(): Int = R.layout.activity_web_main

    override fun useRootLayout() = true

    override fun getVariableId(): Int = BR.viewModel

    /**
     * Losing the network does nothing here. The error page appears only when a load fails or a
     * title arrives while offline.
     */
    override fun onDisconnected() {
    }

    /**
     * Toolbar back and finish both route to handleBack. They therefore share its full-screen,
     * history and double-press rules.
     */
    override fun back() {
        handleBack()
    }

    override fun finishActivity() {
        handleBack()
    }


    /**
     * Reads the launch route before initialization. A missing extra becomes an empty string, so
     * the route check in scheduleCheckVersion simply fails and the lateinit field is always set.
     */
    override fun onPreInit() {
        mFromPath = intent.extras?.get("fromPath")?.toString() ?: ""
    }

    /**
     * Opens an image-only gallery and passes the chosen files to fileUploadCallback. multiple is
     * true when the page's file input asked for MODE_OPEN_MULTIPLE.
     */
    private fun startPictureSelector(multiple: Boolean) {
        // Cropping is on but skipped when several images are picked. The circular dimmed crop
        // layer is used only when currentUrl contains ucenter/profile.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngine.create())
            .selectionMode(if (multiple) {
                PictureConfig.MULTIPLE
            } else {
                PictureConfig.SINGLE
            })
            .isEnableCrop(true)
            .hideBottomControls(true)
            .isWeChatStyle(true)
            .isDragFrame(true)
            .isMultipleSkipCrop(true)
            .showCropGrid(false)
            .setCircleStrokeWidth(2)
            .minimumCompressSize(500)
            .circleDimmedLayer(currentUrl?.contains("ucenter/profile") == true)
            .isCompress(true)
            .isMaxSelectEnabledMask(true)
            .freeStyleCropEnabled(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Uses compressPath because compression is enabled. For example, two picks become
                // two file Uris in multiple mode.
                override fun onResult(result: MutableList<LocalMedia>) {
                    val list = ArrayList<String>()
                    for (media in result) {
                        list.add(media.compressPath)
                    }

                    LogUtils.i("选中图片地址：$list")

                    val uriList = ArrayList<Uri>()
                    for (path in list) {
                        uriList.add(Uri.fromFile(File(path)))
                    }
                    // Single mode sends only the first Uri, so it depends on the selector
                    // returning at least one item on success.
                    if (multiple) {
                        fileUploadCallback?.onReceiveValue(uriList.toTypedArray())
                    } else {
                        fileUploadCallback?.onReceiveValue(arrayOf(uriList[0]))
                    }
                }

                // The WebView must still get an answer, here an empty array, or the page's file
                // input keeps waiting for this request.
                override fun onCancel() {
                    fileUploadCallback?.onReceiveValue(emptyArray())
                    fileUploadCallback = null
                }

            })
    }

    /**
     * KeyboardUtils.fixAndroidBug5497 deals with layout resizing when the soft keyboard appears.
     * The call order matters, because setupWebView needs the bridge that setupWebSettings creates.
     */
    override fun initData() {
        KeyboardUtils.fixAndroidBug5497(this)
        setupWebSettings()
        setupWebView()
        scheduleNotificationCheck()
    }

    /**
     * The ViewStub is inflated only on the first error. Later calls make the stored stub visible
     * again, and updateWebVisibility hides it.
     */
    private fun showNetErrorView() {
        // 展示网络错误提示页
        binding.webView.visibility = View.GONE
        if (binding.stub.isInflated) {
            netErrorStub?.visibility = View.VISIBLE
        } else {
            netErrorStub = binding.stub.viewStub
            netErrorStub?.let {
                // Tapping the error block retries currentUrl through loadUrl, which resets
                // loadError. If no URL has been recorded yet, the tap does nothing.
                it.inflate()?.findViewById<ViewGroup>(R.id.ll_block)?.setOnClickListener { v ->
                    currentUrl?.let { url -> loadUrl(url) }
                }
            }
        }
    }

    override fun initView() {
        viewModel.barLeftClickEvent.observe(this) {
            leftClickUrl?.let { loadUrl(it) }
        }
        viewModel.barRightClickEvent.observe(this) {
            rightClickUrl?.let { loadUrl(it) }
        }
        // These two callbacks keep the back button and the left icon mutually exclusive without
        // looping. Showing back sets the icon to 0, which the second callback ignores. Setting a
        // nonzero icon hides back, and the first callback ignores false.
        viewModel.btnBackVisibility.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (viewModel.btnBackVisibility.get()) {
                    viewModel.ivToolbarLeftIcon.set(0)
                }
            }
        })
        viewModel.ivToolbarLeftIcon.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (viewModel.ivToolbarLeftIcon.get() != 0) {
                    viewModel.btnBackVisibility.set(false)
                }
            }
        })
        // 收到版本信息后配置并弹出更新对话框
        viewModel.checkVersionEvent.observe(this) { bean ->
            val info = bean.info
            // Builds the dialog look and upgrade mode from the server's VersionBean info.
            val configuration = UpdateConfiguration()
            configuration.setEnableLog(false)
            configuration.setJumpInstallPage(true)
            val colorPrimary = LibR.color.colorPrimary
            configuration.setDialogButtonColor(ContextCompat.getColor(this, colorPrimary))
            configuration.setDialogButtonTextColor(-1)
            configuration.setShowNotification(true)
            configuration.setShowBgdToast(false)
            configuration.setUsePlatform(false)
            configuration.setDialogProgressBarColor(ContextCompat.getColor(this, colorPrimary))
            // forcedUpdate equal to 1 marks a forced upgrade. UpdateDialogCallback checks the same
            // value to ignore button clicks.
            configuration.setForcedUpgrade(info.forcedUpdate == 1)
            configuration.setButtonClickListener(UpdateDialogCallback(this, info))
            val manager = DownloadManager.getInstance(this)
            val fileName = info.fileName
            // A null or blank server file name falls back to the app name plus the version. For
            // example, version 2.1.0 gives AppName_2.1.0.apk.
            manager.setApkName(
                if (fileName.isNullOrBlank()) {
                    AppUtils.getAppName() + "_" + info.ver + ".apk"
                } else {
                    info.fileName
                }
            )
            manager.setConfiguration(configuration)
            manager.setApkDescription(info.content)
            manager.setApkSize(info.fileSize)
            manager.setApkVersionName(info.ver)
            manager.setApkUrl(info.fileUrl)
            // The version code passed is the installed one plus one, for example 41 becomes 42,
            // regardless of what the server sent.
            manager.setApkVersionCode(AppUtils.getAppVersionCode() + 1)
            manager.setSmallIcon(LibR.drawable.app_icon)
            manager.setShowNewerToast(false)
            manager.download()
        }
        // Fired from onResume whenever notifications are enabled, so this runs on every resume
        // that passes that check.
        viewModel.checkPushEvent.observe(this) {
            System.out.println("--------devsays:checkPushEvent observe")
            if (!pushQueried) {
                pushQueried = true
                // 首次启动检测有权限就去查询
                viewModel.addSubscribe(
                    Flowable.timer(
                        4000L,
                        TimeUnit.MILLISECONDS,
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The token is read when the 4000 ms timer fires, not when
                            // subscribing. So it is read after initPush below has already run.
                            viewModel.postPushDevice(
                                MyApplication.getInstance().pushToken,
                            )
                            bindPushAccount(MyApplication.getInstance().pushToken)
                        })
            }
            // Runs on every event, unlike the one-time query that pushQueried guards.
            MyApplication.getInstance().initPush()
        }

        // A blank WeChat code reports code -1 with empty data. Any other code reports code 0 with
        // the code as data. Both paths clear responseCallback afterwards.
        WxLoginEventBus.INSTANCE.observeLoginCode(this) {
            if (it.wxCode.isBlank()) {
                responseCallback?.let { callback ->
                    BaseBean<Any>().apply {
                        setCode(-1)
                        msg = "授权失败"
                        data = ""
                    }.let { bean -> callback.callBackState(bean) }
                }
                responseCallback = null
            } else {
                responseCallback?.let { callback ->
                    BaseBean<Any>().apply {
                        setCode(0)
                        msg = "授权成功"
                        data = it.wxCode
                    }.let { bean -> callback.callBackState(bean) }
                }
                responseCallback = null
            }
        }
    }

    /**
     * Starts CallService only when a user is cached. It is called from onResume and onConnected.
     */
    fun refreshPushAccount() {

        if (viewModel.model.userCacheData != null) {
            CallService.startService(this)
        }
    }


    /**
     * 初始化WebView设置及JS桥
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebSettings() {
        webView = binding.webView
        webView?.isVerticalScrollBarEnabled = false
        webView?.isHorizontalScrollBarEnabled = false
        jsInterfaces = JavaInterfaces4JS(this)
        // The bridge exposes JavaInterfaces4JS to pages in this WebView. It must exist before
        // setupWebView wraps it in the chrome client.
        jsBridge = JsBridgeBuilder()
            .addJavaInterface4JS(jsInterfaces)
            .setWebView(webView)
            .setDebug(false)
            .create()

        webView?.settings?.apply {
            defaultTextEncodingName = "UTF-8"
            setSupportZoom(true)
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            // With no cache, every load goes to the network. An offline load therefore fails and
            // reaches onReceivedError instead of showing stale content.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            builtInZoomControls = false
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            useWideViewPort = true
            // Fixing textZoom at 100 keeps page text size independent of the system font scale.
            textZoom = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, third-party cookies are accepted for this WebView and mixed
                // content is blocked, so http resources on https pages do not load.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        WebView.setWebContentsDebuggingEnabled(false)
        // Done through reflection. Any failure is printed and ignored, so the remaining setup
        // still completes.
        try {
            // 能够允许加载本地 JavaScript
            val method = webView?.settings?.javaClass
                ?.getMethod("setAllowUniversalAccessFromFileURLs", java.lang.Boolean.TYPE)
            method?.invoke(webView?.settings, true)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * Listener for ImmersionBar during full-screen video. On a notch screen in landscape, it
     * shifts customView by the notch height on the notch side over a black frame; for example,
     * landscape-left with an 80 px notch sets leftMargin to 80. On other screens it changes
     * nothing.
     */
    fun adjustNotch(properties: BarProperties?) {
        if (properties?.isNotchScreen == true) {
            val params = customView?.layoutParams as FrameLayout.LayoutParams?
            if (properties.isLandscapeLeft) {
                binding.frame.setBackgroundColor(Color.BLACK)
                params?.leftMargin = properties.notchHeight
            } else if (properties.isLandscapeRight) {
                binding.frame.setBackgroundColor(Color.BLACK)
                params?.rightMargin = properties.notchHeight
            }
            customView?.layoutParams = params
        }
    }

    /**
     * Binds the push device to the account name u_ plus the user id, for example u_123. It returns
     * early when the token is null or no positive user id is cached.
     */
    fun bindPushAccount(pushToken: String?) {
        val uid = viewModel.model.userCacheData?.userId.takeIf { it != null } ?: 0
        if (pushToken == null || uid <= 0) {
            return
        }
        val accounts = listOf(
            XGPushManager.AccountInfo(
                XGPushManager.AccountType.UNKNOWN.value,
                "u_" + uid.toString()
            )
        )
        XGPushManager.upsertAccounts(this, accounts, PushAccountCallback())
    }

    /**
     * Landscape hides the toolbar and goes full screen. Portrait restores both and shows the
     * system bars again when a navigation bar exists. Other orientations are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                viewModel.toolbarVisibility.set(false)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                if (ImmersionBar.hasNavigationBar(this)) {
                    ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
                }

                viewModel.toolbarVisibility.set(true)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

            }
            else -> {
            }
        }
    }


    /**
     * The bridge is torn down and released before super.onDestroy, and the WebView itself is
     * destroyed last.
     */
    override fun onDestroy() {
        CallService.stopService(this)

        jsBridge?.onDestroy()
        jsBridge = null
        jsInterfaces = null
        super.onDestroy()
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for all WebViews in the process, and resumeTimers
        // in onResume undoes it.
        webView?.pauseTimers()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.resumeTimers()
        webView?.onResume()
        // The push service is refreshed on every resume. With notifications enabled,
        // checkPushEvent fires too, and pushQueried limits the upload inside it to one.
        refreshPushAccount()
        if(NotificationsUtils.isNotificationEnabled(this)){
            System.out.println("--------devsays:checkPushEvent onResume")
            viewModel.checkPushEvent.call()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so onConnected fires only
        // while the activity is visible.
        NetworkUtils.registerNetworkStatusChangedListener(this)
    }

    override fun onStop() {
        super.onStop()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    fun setupWebView() {
        // jsBridge!! throws if setupWebSettings has not run first. The wrapper passes bridge
        // traffic through while the overrides below add upload, progress, title and full-screen
        // handling.
        val webChromeClient: WebChromeClient = object : SipaJavaJSWebChromeClient(
            WebChromeClient(), jsBridge!!
        ) {
            // Returning true means this activity will answer filePathCallback. Every branch below
            // ends with a value or starts the picker, whose result or cancel answers it.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                fileUploadCallback = filePathCallback
                PermissionHelper.reqStorage(this@WebActivity,
                    callback = { isGranted: Boolean, _, _ ->
                        if (isGranted) {
                            LogUtils.i("文件选择属性：${fileChooserParams.mode}")
                            startPictureSelector(fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                        } else {
                            fileUploadCallback?.onReceiveValue(emptyArray())
                            fileUploadCallback = null
                        }
                    })
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtils.i("onProgressChanged=${view.url}")
                // currentUrl is updated on every progress tick. URLs in ServerUrls.URLS hide the
                // back button.
                currentUrl = view.url
                viewModel.btnBackVisibility.set(!ServerUrls.URLS.contains(currentUrl))
                // The WebView is shown again only at 100% and only if no error occurred since the
                // last loadUrl.
                if (newProgress == 100 && !loadError) {
                    updateWebVisibility()
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                LogUtils.i("onReceivedTitle=${view.url}")
                // A title arriving while offline also shows the error page, even without
                // onReceivedError.
                if (!NetworkUtils.isConnected()) {
                    showNetErrorView()
                }

                // Each new title resets the toolbar icons and right text. After an error, the app
                // name replaces the page title.
                viewModel.apply {
                    ivToolbarLeftIcon.set(0)
                    ivToolbarIconRes.set(0)
                    toolbarRightText.set("")
                    if (!loadError) {
                        tvTitle.set(title)
                    } else {
                        tvTitle.set(getString(R.string.app_name))
                    }
                }
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                LogUtils.i("onShowCustomView")
                // Only one custom view is shown at a time. A second request is refused by
                // dismissing it at once.
                if (customView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                customView = view
                customViewCallback = callback
                binding.frame.addView(customView)

                //设置刘海屏下横屏铺满
                if (ImmersionBar.hasNavigationBar(this@WebActivity)) {
                    // When a navigation bar exists, the bars are hidden and adjustNotch is
                    // registered to pad around a notch.
                    ImmersionBar.with(this@WebActivity).hideBar(BarHide.FLAG_HIDE_BAR)
                        .setOnBarListener(::adjustNotch).init()
                }

                binding.webView.visibility = View.GONE
                // 设置横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            // Reverses onShowCustomView: the WebView is shown, portrait is forced, and the view is
            // removed and cleared. The WebView is told the view is gone before super runs.
            override fun onHideCustomView() {
                LogUtils.i("onHideCustomView")
                binding.webView.visibility = View.VISIBLE
                // 设置竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                customView?.apply {
                    visibility = View.GONE
                    binding.frame.removeView(this)
                    customView = null
                }
                customViewCallback?.onCustomViewHidden()
                super.onHideCustomView()
            }
        }

        webView?.run {
            this.webChromeClient = webChromeClient
            // Both overloads route through loadUrl, which always returns true, so the WebView
            // never navigates by itself; every URL passes the host check.
            this.webViewClient = object : WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean = this@WebActivity.loadUrl(request.url.toString())

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                    this@WebActivity.loadUrl(url)

                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    LogUtils.i("onPageFinished=${view.url}")
                    // The bridge's local JavaScript is loaded after each page finishes.
                    jsBridge?.webViewLoadLocalJs()
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.i("onPageStarted=${url}")
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String,
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogUtils.e("errorCode=${errorCode},desc=${description}")
                    // Only host lookup, unknown and connect errors switch to the error page. Other
                    // codes are only logged.
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_UNKNOWN ||
                        errorCode == WebViewClient.ERROR_CONNECT
                    ) {
                        // Setting loadError stops onProgressChanged from revealing the WebView and
                        // makes the title fall back to the app name.
                        loadError = true
                        if (errorCode == WebViewClient.ERROR_CONNECT) {
                            showErrorMessage("请允许应用联网后再试")
                        } else {
                            showErrorMessage("无法连接网络，请检查网络后再试")
                        }
                        showNetErrorView()

                    }
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    // Any certificate error cancels the load.
                    handler?.cancel()
                }
            }
            // The start page. Its host is in webHosts, so it loads inside the WebView.
            loadUrl("https://www.webapp.example")

        }
    }

    private fun loadUrl(url: String): Boolean {
        loadError = false
        // Only the web app's own pages load here, beside the JS bridge; others open in the browser.
        if (Uri.parse(url).host in webHosts) {
            webView?.loadUrl(url)
        } else try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Stores the receiver for the next WeChat login code; passing null discards a pending one.
     */
    fun setResponseStatusCallback(callback: IResponseStatusCallback?) {
        responseCallback = callback
    }

    /**
     * On reconnect, the last URL is reloaded, which clears the error page once it finishes, and
     * the push service is refreshed.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (NetworkUtils.isConnected()) {
            currentUrl?.let { loadUrl(it) }
            refreshPushAccount()
        }
    }

    /**
     * For a logged-in user, runs only while the firstQueryPush preference is still true. The flag
     * is cleared before the permission check, so later launches skip this even if the permission
     * is still off. Without the permission, getNotification runs 2000 ms later on the main thread.
     */
    fun scheduleNotificationCheck() {
        if ((viewModel.model.userCacheData?.userId?:0)>0){
           if(SPUtils.getInstance().getBoolean("firstQueryPush",true)){
               SPUtils.getInstance().put("firstQueryPush",false)

               // 没有通知权限时延迟引导开启
               if(!NotificationsUtils.isNotificationEnabled(this)){
                   viewModel.addSubscribe(
                       Flowable.timer(2000L, TimeUnit.MILLISECONDS)
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe {
                               NotificationsUtils.getNotification(this)
                           })

               }
           }
        }
    }
    /**
     * Checks the version 6000 ms later, and only for a logged-in user launched from the
     * /login/PolicyActivity route.
     */
    fun scheduleCheckVersion() {
        if ((viewModel.model.userCacheData?.userId?:0) > 0) {
            if (mFromPath == "/login/PolicyActivity") {
                viewModel.addSubscribe(
                    Flowable.timer(6000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            viewModel.checkVersion(false)
                        })
            }
        }
    }
    /**
     * Back is handled in a fixed order: leave full screen, then exit pages, then WebView history,
     * then a double press to quit.
     */
    fun handleBack() {
        val fullScreen = ScreenUtils.isLandscape()
        // Applies only in landscape with a custom view. Otherwise back falls through to normal
        // handling.
        if (fullScreen && customView != null) {
            customViewCallback?.onCustomViewHidden()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }

        val cacheUrls = viewModel.model.exitUrls
        // The model's exit URLs are used when present. If they are null or empty, ServerUrls.URLS
        // is used.
        val exitUrls: Collection<String?> =
            if (!cacheUrls.isNullOrEmpty()) {
                cacheUrls
            } else {
                ServerUrls.URLS
            }

        webView?.run {
            if (exitUrls.contains(currentUrl)) {
                // Two presses within 1500 ms quit. For example, a press at 0 s shows the hint, and
                // a second at 1.2 s stops CallService and finishes all activities, while a second
                // at 2 s only shows the hint again.
                if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                    CallService.stopService(this@WebActivity)
                    AppManager.instance.finishAllSafely()
                } else {
                    lastBackPressTime = System.currentTimeMillis()
                    showInfoMessage("再返回一次退出应用")
                }
                return
            }
            // Off the exit pages, history is used first. Only when there is none does the
            // double-press rule apply.
            if (canGoBack()) {
                goBack()
            } else if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                CallService.stopService(this@WebActivity)
                AppManager.instance.finishAllSafely()
            } else {
                lastBackPressTime = System.currentTimeMillis()
                showInfoMessage("再返回一次退出应用")
            }
        }
    }

    /**
     * Hides the error view if it was ever inflated and shows the WebView again.
     */
    private fun updateWebVisibility() {
        if (binding.stub.isInflated) {
            netErrorStub?.visibility = View.GONE
        }
        binding.webView.visibility = View.VISIBLE
    }

}
