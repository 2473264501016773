/*
 * Sets up the app's process-wide libraries in onCreate, in a fixed order, and then starts push
 * registration. The companion init block runs when the class is loaded, before onCreate, so the
 * SmartRefreshLayout defaults are in place before any refresh layout is built. The activity
 * lifecycle listener keeps AppManager's stack in step with the system by pushing each activity
 * when it is created and removing it when it is destroyed. PushRegisterCallback stores the token
 * through getInstance, so it relies on onCreate having set instance first.
 */
package com.elranix.lib_base.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.elranix.lib_base.R
import com.elranix.lib_base.di.getAppModule
import com.elranix.lib_base.util.NotificationsUtils
import com.elranix.lib_base.util.ToastHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.mmkv.MMKV
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer
import androidx.core.content.ContextCompat
import es.dmoule.toasty.Toasty
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import me.yokeyword.fragmentation.Fragmentation
import me.jessyan.autosize.AutoSizeConfig
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class MyApplication : Application() {
    companion object {
        /**
         * Assigned in onCreate, so it stays null until the Application has been created.
         */
        private var instance: MyApplication? = null

        fun getInstanceOrNull(): MyApplication? = instance
        /**
         * Throws NullPointerException if called before onCreate runs; callers that may run earlier
         * should use getInstanceOrNull.
         */
        fun getInstance(): MyApplication = instance!!


        /**
         * Runs once when the companion is initialized, so every SmartRefreshLayout created
         * afterwards uses these initializer, header and footer defaults unless it sets its own.
         */
        init {
            ClassicsFooter.REFRESH_FOOTER_NOTHING = ""
            //设置全局的初始化器及Header、Footer构建器
            SmartRefreshLayout.setDefaultRefreshInitializer(RefreshInitializer)
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)


        }
    }


    /**
     * Makes initPush register at most once per process, however often it is called.
     */
    private var pushStarted = false
    /**
     * Null until PushRegisterCallback.onSuccess runs, and it stays null if registration fails.
     */
    var pushToken: String? = null

    fun registerLifecycleCallbacks(application: Application) {
        val listener = ActivityLifecycleListener()
        application.registerActivityLifecycleCallbacks(listener)
    }

    /**
     * Only the create and destroy callbacks act; each keeps AppManager's activity list in step
     * with the real activity lifecycle.
     */
    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {
            AppManager.instance.removeActivity(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            AppManager.instance.pushActivity(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so that callbacks started below can reach the app through
        // getInstance.
        instance = this
        ARouter.init(this)
        registerLifecycleCallbacks(this)
        Utils.init(this)

        // Both switches are off, so the LogUtils calls in PushRegisterCallback produce no output.
        LogUtils.getConfig().apply {
            setLogSwitch(false)
            setConsoleSwitch(false)
        }

        MMKV.initialize(this)

        Fragmentation.builder().run {
            stackViewMode(Fragmentation.NONE)
            debug(false)
            install()
        }


        startKoin {
            androidLogger()
            androidContext(this@MyApplication)
            modules(getAppModule())
        }

        // Screen adaptation is based on height: a design height of 720dp, with the system font
        // scale ignored.
        val config = AutoSizeConfig.getInstance().setCustomFragment(true).setBaseOnWidth(false)
                .setExcludeFontScale(true)
        config.setDesignHeightInDp(720)
        // RxJava errors that reach the global handler show a generic toast and print the stack
        // trace instead of going to RxJava's default handling.
        RxJavaPlugins.setErrorHandler(ToastErrorHandler)
        Toasty.Config.getInstance().run {
            allowQueue(false)
            apply()
        }

        XPopup.setPrimaryColor(
                ContextCompat.getColor(this, R.color.colorAccent)
        )
        // Does nothing while notifications are disabled, and pushStarted stays false in that case,
        // so initPush can be called again later to register.
        initPush()
    }


    fun initPush() {
        if (!pushStarted && NotificationsUtils.isNotificationEnabled(this)) {
            println("--------devsays:checkPushEvent startPublish")
            // Set before registering so that a repeat call made while registration is still
            // pending does not register a second time.
            pushStarted = true
            XGPushConfig.enableDebug(this, false)
            XGPushConfig.setMiPushAppId(applicationContext, "")
            XGPushConfig.setMiPushAppKey(applicationContext, "")
            XGPushConfig.setOppoPushAppId(applicationContext, "")
            XGPushConfig.setOppoPushAppKey(applicationContext, "")
            XGPushConfig.enableOtherPush(applicationContext, true)
            XGPushManager.registerPush(this, PushRegisterCallback())
        }
    }

    //全局默认的刷新布局配置
    object RefreshInitializer : DefaultRefreshInitializer {
        override fun initialize(context: Context, layout: RefreshLayout) {
            layout.run {
                // Lets load-more trigger even when the list is shorter than the screen.
                setEnableLoadMoreWhenContentNotFull(true)
                setEnableScrollContentWhenLoaded(true)
                setEnableFooterFollowWhenNoMoreData(true)
                setEnableOverScrollBounce(true)
                setEnableAutoLoadMore(true)
                // Footer height is given in dp.
                setFooterHeight(60f)
            }
        }
    }


    class PushRegisterCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {

            LogUtils.i("TPush token=$data")
            // Stores the token's string form on the single Application instance.
            getInstance().pushToken = data.toString()
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
            LogUtils.e("TPush注册失败，错误码：$errCode,错误信息：$msg")
        }
    }

    object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // These are resource ids, not color values; setPrimaryColorsId resolves them, and the
            // header's spinner uses the resolved first color.
            val colors = intArrayOf(R.color.colorAccent, R.color.white)
            layout.setPrimaryColorsId(*colors)
            val materialHeader = MaterialHeader(context)
            materialHeader.setColorSchemeColors(ContextCompat.getColor(context, colors[0]))
            return materialHeader
        }
    }

    object RefreshFooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter =
                ClassicsFooter(context).apply {
                    // A finish duration of 0 removes any delay after loading ends before the
                    // footer goes back.
                    setFinishDuration(0)
                }
    }


    object ToastErrorHandler : Consumer<Throwable> {
        override fun accept(ex: Throwable) {

            // Shows the same fixed message whatever the error; the details only reach the stack
            // trace.
            ToastHelper.showNormalToast("系统错误,请重试")
            ex.printStackTrace()
        }
    }
}
