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
import f.a.a.a.c.a
import f.e.a.b.d0
import f.e.a.b.q
import f.r.a.b.c.a.f_2
import f.r.a.b.c.c.b
import f.r.a.b.c.c.c_2
import f.r.a.b.c.c.d_2
import me.jessyan.autosize.AutoSizeConfig
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.c
import org.koin.core.context.startKoin

class MyApplication : Application() {
    companion object {
        private var instance: MyApplication? = null

        fun getInstanceOrNull(): MyApplication? = instance
        /**
         * Throws if called before onCreate sets instance. Use getInstanceOrNull where that can
         * happen.
         */
        fun getInstance(): MyApplication = instance!!


        /**
         * Runs once when the class loads, before any activity exists, so every SmartRefreshLayout
         * built later picks up these default initializer, header and footer builders.
         */
        init {
            ClassicsFooter.D = ""
            //设置全局的初始化器及Header、Footer构建器
            SmartRefreshLayout.setDefaultRefreshInitializer(RefreshInitializer)
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)


        }
    }


    private var pushStarted = false
    var pushToken: String? = null

    fun registerLifecycleCallbacks(application: Application) {
        val listener = ActivityLifecycleListener()
        application.registerActivityLifecycleCallbacks(listener)
    }

    /**
     * Adds each activity to AppManager on create and removes it on destroy, so every activity it
     * adds is also removed.
     */
    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {
            AppManager.getInstanceLazy().removeActivity(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            AppManager.getInstanceLazy().pushActivity(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the other steps so code run from them, such as PushRegisterCallback, can
        // reach getInstance().
        instance = this
        a.d(this)
        registerLifecycleCallbacks(this)
        d0.b(this)

        q.p().apply {
            y(false)
            x(false)
        }

        MMKV.initialize(this)

        l.a.a.a.a().run {
            f(0)
            d(false)
            e()
        }


        startKoin {
            c()
            androidContext(this@MyApplication)
            modules(getAppModule())
        }

        val config = AutoSizeConfig.getInstance().setCustomFragment(true).setBaseOnWidth(false)
                .setExcludeFontScale(true)
        // With setBaseOnWidth(false), screens are scaled by height against a 720dp design height.
        config.setDesignHeightInDp(720)
        h.a.y.a.v(ToastErrorHandler)
        g.a.a.a.a_2.c().run {
            a(false)
            b()
        }

        f.n.b.a.d(
                d.i.b.a.b(this, R.color.colorAccent)
        )
        initPush()
    }


    fun initPush() {
        // The flag keeps push from registering twice. If notifications were off during onCreate,
        // this can be called again later to register once they are on.
        if (!pushStarted && NotificationsUtils.isNotificationEnabled(this)) {
            println("--------devsays:checkPushEvent startPublish")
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
    object RefreshInitializer : d_2 {
        override fun a(context: Context, layout: f_2) {
            layout.run {
                c(true)
                f(true)
                g(true)
                e(true)
                a(true)
                b(60f)
            }
        }
    }


    class PushRegisterCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {

            q.t("TPush token=$data")
            // When data is null, Kotlin's toString() gives "null", so pushToken is never null
            // after a success.
            getInstance().pushToken = data.toString()
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
            q.k("TPush注册失败，错误码：$errCode,错误信息：$msg")
        }
    }

    object RefreshHeaderCreator : c_2 {
        override fun a(context: Context, layout: f_2): f.r.a.b.c.a.d_2 {
            // These are color resource IDs, not color values.
            val colors = intArrayOf(R.color.colorAccent, R.color.white)
            layout.d(colors)
            val materialHeader = MaterialHeader(context)
            materialHeader.r(d.i.b.a.b(context, colors[0]))
            return materialHeader
        }
    }

    object RefreshFooterCreator : b {
        override fun a(context: Context, layout: f_2): f.r.a.b.c.a.c_2 =
                ClassicsFooter(context).apply {
                    t(0)
                }
    }


    /**
     * Shows one generic toast for every throwable and prints its stack trace, but does not rethrow
     * it.
     */
    object ToastErrorHandler : h.a.u.d_2<Throwable> {
        override fun accept(ex: Throwable) {

            ToastHelper.showNormalToast("系统错误,请重试")
            ex.printStackTrace()
        }
    }
}
