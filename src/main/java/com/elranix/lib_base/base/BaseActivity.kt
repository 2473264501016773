/*
 * Base class for activities whose page is a data-bound layout with a ViewModel attached. onCreate
 * runs these steps in order: onPreInit, then initBinding, which builds the binding and creates the
 * ViewModel from the subclass's second type argument. It then applies the immersive status bar,
 * subscribes to the ViewModel's UC events, and finally calls initView and initData. The UC events
 * drive the loading dialog, toasts, route navigation, container pages and finishing. Bindings are
 * unbound in onDestroy.
 */
package com.elranix.lib_base.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.common.mvvm.factory.ViewModelFactory
import app.router.RouteCenter
import com.elranix.lib_base.R
import com.elranix.lib_base.mvvm.ui.ContainerFmActivity
import com.elranix.lib_base.util.DialogHelper
import com.elranix.lib_base.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.impl.LoadingPopupView
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.koin.android.ext.android.get
import java.lang.reflect.ParameterizedType

/**
 * Concrete subclasses must extend this class directly with concrete type arguments, because
 * createViewModel reads the VM class from the subclass's generic superclass.
 */
abstract class BaseActivity  <V : ViewDataBinding, VM : BaseViewModel<*>> : BaseRxActivity() {
    /**
     * 数据绑定对象
     */
    lateinit var binding: V

    /**
     * 页面加载框
     */
    private var loadingPopup: LoadingPopupView? = null

    /**
     * 根布局
     */
    var rootBinding: ViewDataBinding? = null

    /**
     * 标题栏
     */
    var toolbar: Toolbar? = null

    /**
     * viewModel 注入到 databinding 的 variableId
     */
    private var variableId = 0

    /**
     * 页面 ViewModel
     */
    lateinit var viewModel: VM

    /**
     * 布局 id
     */
    abstract fun getLayoutId(): Int

    /**
     * @return VM variableId
     */
    abstract fun getVariableId(): Int

    /**
     * default 没有使用自定义根布局(在进行自定义根布局时,这个方法需重写),false 代表不需要自定义底层布局文件(activity_base.xml)
     */
    open fun useRootLayout(): Boolean {
        // Returning true makes initBinding wrap the page in activity_base, which supplies
        // activity_root and the home_toolbar.
        return false
    }

    /**
     * 根布局中额外加载的内容布局 id，0 表示不加载
     */
    open fun getContentLayoutId(): Int {
        // Only read when useRootLayout returns true; the page layout is then inflated into this
        // layout instead of directly into activity_root.
        return 0
    }

    /**
     * 是否支持沉浸式状态栏
     */
    open fun isImmersionEnabled() = true

    /**
     * 初始化沉浸式状态栏
     */
    open fun initImmersionBar() {
        // Runs after initBinding, so toolbar is non-null only when the root layout was used and
        // contained home_toolbar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .titleBar(toolbar)
            .init()

    }

    /**
     * 初始化根布局
     *
     * @param savedInstanceState
     */
    fun initBinding(savedInstanceState: Bundle?) {
        if (useRootLayout()) {
            setContentView(R.layout.activity_base)
            val root = findViewById<ViewGroup>(R.id.activity_root)!!
            rootBinding = DataBindingUtil.bind<ViewDataBinding>(root)
            rootBinding?.setVariable(getVariableId(), createViewModel())
            rootBinding?.lifecycleOwner = this
            toolbar = rootBinding?.root?.findViewById<Toolbar>(R.id.home_toolbar)
            var container: View = root
            // With 0, the page layout goes straight into activity_root. Otherwise the extra layout
            // is inflated without a parent and appended, and the page is placed inside it.
            if (getContentLayoutId() != 0) {
                container = LayoutInflater.from(this).inflate(getContentLayoutId(), null)
                root.addView(container)
            }
            // The container must be a ViewGroup, so a content layout whose root is a plain View
            // fails with ClassCastException here.
            binding = DataBindingUtil.inflate<V>(layoutInflater, getLayoutId(), container as ViewGroup, true)
        } else {
            binding = DataBindingUtil.setContentView<V>(this, getLayoutId())
        }
        variableId = getVariableId()
        viewModel = createViewModel()
        binding.setVariable(variableId, viewModel)
        binding.lifecycleOwner = this
        //让ViewModel拥有View的生命周期感应
        lifecycle.addObserver(viewModel)
        //注入RxLifecycle生命周期
        viewModel.injectLifecycleProvider(this)
    }

    /**
     * 创建 BaseViewModel 实例，并拿到 ViewModel 的泛型类型的 class 对象
     *
     * @return
     */
    private fun createViewModel(): VM {
        // Index 1 is VM because the type parameters are declared as <V, VM>. For example, a class
        // declared as SomePage : BaseActivity<SomeBinding, SomeViewModel>() yields SomeViewModel's
        // class.
        val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val modelClass = type as Class<VM>
        // The factory comes from Koin, so every VM type used here must be creatable by the
        // registered ViewModelFactory.
        return ViewModelProvider(this, get<ViewModelFactory>()).get(modelClass)
    }

    /**
     * 注册 ViewModel 层发往 View 层的 UI 事件
     */
    private fun observeViewModel(){
        // Each observer uses this activity as lifecycle owner, so events are delivered only while
        // the page is active.
        viewModel.UC.showLoadingEvent().observe(this, Observer {
            showLoading(it)
        })
        viewModel.UC.dismissLoadingEvent().observe(this, Observer {
            dismissLoading()
        })
        // Navigation happens only when ROUTE_PATH is present; the bundle and the intent flag may
        // each be absent and are passed on as null.
        viewModel.UC.startActivityEvent().observe(this, Observer { params ->
            val path = params["ROUTE_PATH"] as String?
            val bundle = params["BUNDLE"] as Bundle?
            val flag = params["INTENT_FLAG"] as Int?
            if (path != null) {
                RouteCenter.navigate(path, bundle, flag)
            }
        })
        viewModel.UC.containerEvent().observe(this, Observer {
            val path = it["ROUTE_PATH"] as String?
            val bundle = it["BUNDLE"] as Bundle?
            startContainerActivity(path, bundle)
        })
        viewModel.UC.finishEvent().observe(this, Observer {
            finishActivity()
        })
        viewModel.UC.finishAllEvent().observe(this, Observer {
            finishAll()
        })
        // The payload is indexed by position: element 0 is the type and element 1 is the text. Any
        // type other than "normal" or "success", including null, shows an error toast.
        viewModel.UC.messageEvent().observe(this, Observer {
            val message = it.get(1)
            val type = it.get(0)
            when(type) {
                "normal" -> showNormalMessage(message)
                "success" -> showSuccessMessage(message)
                else -> showErrorMessage(message)
            }
        })
    }

    /**
     * 显示加载对话框
     */
    fun showLoading(msg : String? = "加载中") {
        // The first call creates the dialog; later calls reuse the same popup, only changing its
        // title and showing it again.
        if (loadingPopup == null) {
            loadingPopup = DialogHelper.showLoadingDialog(this, msg)
        } else {
            loadingPopup?.let {
                it.setTitle(msg)
                it.show()
            }
        }
    }

    /**
     * 关闭加载对话框
     */
    fun dismissLoading() {
        // Does nothing if showLoading was never called.
        loadingPopup?.let {
            it.dismiss()
        }
    }

    /**
     * 显示正常信息
     */
    fun showNormalMessage(message: String?) {
        ToastHelper.showNormalToast(message)
    }

    /**
     * 显示成功信息
     */
    fun showSuccessMessage(message: String?) {
        ToastHelper.showSuccessToast(message)
    }

    /**
     * 显示失败信息
     */
    fun showErrorMessage(message: String?) {
        ToastHelper.showErrorToast(message)
    }

    /**
     * 启动页面
     */
    fun postNavigation(path: String, bundle: Bundle? = null, code: Int? = null, flag: Int? = null) {
        // Only non-null arguments become map entries, so the consumer can tell an omitted bundle,
        // request code or flag from a supplied one.
        val params: MutableMap<String, Any> = HashMap()
        params["ROUTE_PATH"] = path
        if (bundle != null) {
            params["BUNDLE"] = bundle
        }
        if (code != null) {
            params["REQUEST_CODE"] = code
        }
        if (flag != null) {
            params["INTENT_FLAG"] = flag
        }
        viewModel.UC.navigationEvent.postValue(params)
    }

    /**
     * 启动容器页面
     */
    private fun startContainerActivity(fragment: String?, bundle: Bundle?) {
        // The target fragment's route path travels under "fragment", and the optional bundle under
        // "bundle".
        val intent = Intent(this, ContainerFmActivity::class.java)
        intent.putExtra("fragment", fragment)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        startActivity(intent)
    }

    /**
     * 点击页返回执行的方法
     */
    open fun finishActivity() {
        // Open so subclasses can change what the back action and the ViewModel's finishEvent do.
        finish()
    }
    open fun onPreInit() {}

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // 竖向 Fragment 动画
        return DefaultVerticalAnimator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any layout or ViewModel exists, so an override must not touch binding or
        // viewModel.
        onPreInit()
        // 判断是否是根布局Activity
        initBinding(savedInstanceState)
        if (isImmersionEnabled()) {
            initImmersionBar()

        }
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        observeViewModel()
        // Called after the observers are registered, so events the ViewModel fires during initView
        // or initData are handled.
        initView()
        //页面数据初始化方法
        initData()

    }

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onDestroy() {
        binding.unbind()
        // rootBinding is only set when the root layout was used.
        if (rootBinding != null) {
            rootBinding!!.unbind()
        }
        super.onDestroy()
    }
}
