/*
 * Base fragment that inflates a data-binding layout, attaches a view model built by a factory, and
 * turns the view model's events into navigation, loading popups, toasts and list scrolling.
 * onCreate runs onPreCreate, and onCreateView inflates either a toolbar wrapper with the content
 * inside it or the content alone. onViewCreated then binds the view model into both bindings and
 * subscribes to its events. initData and observeEvents run once, at lazy init or at the end of the
 * enter animation. Subclasses supply the layout id and the binding variable id, and onDestroyView
 * unbinds both bindings.
 */
package app.base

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
import androidx.recyclerview.widget.RecyclerView
import app.common.mvvm.factory.ViewModelFactory
import app.router.RouteCenter
import com.elranix.lib_base.R
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.mvvm.ui.ContainerFmActivity
import com.elranix.lib_base.util.DialogHelper
import com.elranix.lib_base.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.impl.LoadingPopupView
import me.yokeyword.fragmentation.SupportFragment
import org.koin.android.ext.android.get
import java.lang.reflect.ParameterizedType

/**
 * A subclass must name concrete binding and view-model types directly in its extends clause,
 * because initViewModel reads the second type argument by reflection.
 */
abstract class BaseMvvmFragment<V : ViewDataBinding, VM : BaseViewModel<*>> : RxFragment() {
    lateinit var binding: V
    lateinit var viewModel: VM
    /**
     * Set from initVariableId in bindViewModel and used for both the toolbar and the content
     * binding.
     */
    private var variableId = 0
    /**
     * Created on the first showLoading call and reused after that, so there is only one popup per
     * fragment.
     */
    var loadingPopup: LoadingPopupView? = null
    /**
     * containerView, toolbarBinding and toolbar are assigned only when hasToolbar() is true, and
     * stay null otherwise.
     */
    var containerView: View? = null
    var toolbarBinding: ViewDataBinding? = null
    var toolbar: Toolbar? = null
    /**
     * Not assigned in this class; scrollTopEvent does nothing unless a subclass sets it.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Runs on every onSupportVisible, so the dark icons and toolbar padding are applied again each
     * time the fragment becomes visible.
     */
    fun setupStatusBar() {
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true) // 使用黑色图标
                    .titleBar(toolbar) // 指定标题栏view
                    .init()
        }
    }

    /**
     * Follows hasToolbar by default; overriding this to true without a toolbar passes a null
     * toolbar to titleBar.
     */
    open fun isStatusBarEnabled(): Boolean = hasToolbar()

    /**
     * Order matters: variableId and viewModel must exist before either setVariable call. The
     * lifecycle observer lets the view model receive this fragment's lifecycle events.
     */
    fun bindViewModel() {
        variableId = initVariableId()
        viewModel = initViewModel()
        toolbarBinding?.setVariable(variableId, viewModel)
        toolbarBinding?.setLifecycleOwner(this)
        binding.setVariable(variableId, viewModel)
        binding.setLifecycleOwner(this)
        lifecycle.addObserver(viewModel)
        viewModel.injectLifecycleProvider(this)
    }

    /**
     * For class FooFragment : BaseMvvmFragment<FooBinding, FooVm>(), index 1 is FooVm. A subclass
     * of such a subclass has a non-parameterized generic superclass, so the cast throws.
     */
    fun initViewModel(): VM {
        // the view model class is the second type argument of the subclass
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val type = genericSuperclass.actualTypeArguments[1]
        val viewModelClass = type as Class<VM>
        // Scoped to the fragment, not its view, so a recreated view gets the same view-model
        // instance back.
        return ViewModelProvider(this, get<ViewModelFactory>()).get(viewModelClass)
    }

    fun observeViewModel() {
        // Tied to the view, so a recreated view doesn't add a second set of observers.
        viewModel.UC.showLoadingEvent().observe(viewLifecycleOwner, Observer { showLoading(it) })
        viewModel.UC.dismissLoadingEvent().observe(viewLifecycleOwner, Observer { dismissLoading() })
        // ROUTE_PATH must be a String; BUNDLE and REQUEST_CODE may be absent. A null request code
        // means plain navigation.
        viewModel.UC.startActivityEvent().observe(viewLifecycleOwner, Observer<Map<String, Any?>> {
            val path = it["ROUTE_PATH"] as String
            val bundle = it["BUNDLE"] as Bundle?
            when (val requestCode = it["REQUEST_CODE"] as Int?) {
                null -> {
                    startActivity(path, bundle)
                }
                else -> {
                    startActivity(path, bundle, requestCode)
                }
            }
        })
        viewModel.UC.startFragmentEvent().observe(viewLifecycleOwner, Observer<HashMap<String, Any?>> {
            val path = it["ROUTE_PATH"] as String
            val bundle = it["BUNDLE"] as Bundle?
            when (val requestCode = it["REQUEST_CODE"] as Int?) {
                null -> {
                    // The route must resolve to a SupportFragment or the cast throws; the result
                    // is pushed onto this fragment's stack.
                    start(RouteCenter.navigate(path, bundle) as SupportFragment)
                }
                else -> {
                    startForResult(RouteCenter.navigate(path, bundle) as SupportFragment, requestCode)
                }
            }
        })
        // Here the path may be null and is passed through as the fragment class name extra.
        viewModel.UC.startContainerActivityEvent().observe(viewLifecycleOwner, Observer<Map<String, Any?>> {
            val path = it["ROUTE_PATH"] as String?
            val bundle = it["BUNDLE"] as Bundle?
            val requestCode = it["REQUEST_CODE"] as Int?
            startContainerActivity(path, bundle, requestCode)
        })
        viewModel.UC.finishEvent().observe(viewLifecycleOwner, Observer { closePage() })
        viewModel.UC.onBackPressedEvent().observe(viewLifecycleOwner, Observer { onBackPressedSupport() })

        viewModel.UC.showToastEvent().observe(viewLifecycleOwner, Observer {
            // Element 0 selects the style and element 1 is the message: ["normal","Saved"] calls
            // showNormal("Saved"), and any style other than success or normal shows an error
            // toast.
            val msg = it.get(1)
            when (it.get(0)) {
                "success" -> {
                    showSuccess(msg)
                }
                "normal" -> {
                    showNormal(msg)
                }
                else -> {
                    showError(msg)
                }
            }
        })

        viewModel.UC.scrollTopEvent().observe(viewLifecycleOwner, Observer {
            recyclerView?.smoothScrollToPosition(0)
        })


    }

    fun startActivity(routePath: String, bundle: Bundle?, requestCode: Int? = null) {
        when (requestCode) {
            null -> {
                RouteCenter.navigate(routePath, bundle)
            }
            else -> {
                // This fragment is passed along with the request code.
                RouteCenter.navigateForResult(routePath, this, requestCode, bundle)
            }
        }
    }

    /**
     * A null bundle leaves out the "bundle" extra. With a request code, the result returns to this
     * fragment through startActivityForResult.
     */
    fun startContainerActivity(canonicalName: String?, bundle: Bundle?, requestCode: Int?) {
        val intent = Intent(context, ContainerFmActivity::class.java)
        intent.putExtra("fragment", canonicalName)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        when (requestCode) {
            null -> {
                startActivity(intent)
            }
            else -> {
                startActivityForResult(intent, requestCode)
            }


        }

    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // showOnCreate() decides which of onEnterAnimationEnd() or onLazyInitView() runs initData
        // and observeEvents, so they run in exactly one of the two.
        if (showOnCreate().not()) {
            initData()
            observeEvents()
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Closes the keyboard whenever the fragment stops being visible.
        hideSoftInput()
    }


    /**
     * With the default showOnCreate() of true, initData runs here, before the enter animation
     * finishes.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (showOnCreate()) {
            initData()
            observeEvents()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        setupStatusBar()

    }


    open fun initData() {

    }

    open fun observeEvents() {

    }


    open fun hasToolbar(): Boolean {
        return true
    }

    open fun showOnCreate(): Boolean {
        return true
    }

    /**
     * Runs right after super.onCreate, before any view or view model exists.
     */
    open fun onPreCreate() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onPreCreate()
    }

    abstract fun initVariableId(): Int
    abstract fun initContentView(): Int

    /**
     * With a toolbar, the content is attached into the wrapper layout and the wrapper is returned.
     * Without one, the content is not attached, because the fragment machinery adds the returned
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        if (hasToolbar()) {
            containerView = inflater.inflate(R.layout.activity_base, container, false)
            toolbarBinding = DataBindingUtil.bind(containerView!!)
            toolbar = toolbarBinding?.root?.findViewById(R.id.home_toolbar)

            val layoutId = initContentView()
            binding = DataBindingUtil.inflate(inflater, layoutId, containerView as ViewGroup, true)
            return containerView!!
        } else {

            val layoutId = initContentView()
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            return binding.root
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        ImmersionBar.destroy(this)
        // After this, binding still refers to the old view until the next onCreateView assigns a
        // new one.
        binding.unbind()
        toolbarBinding?.unbind()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        observeViewModel()
    }

    open fun closePage() {
        // Without a previous fragment the host activity is finished. Otherwise this one is popped.
        if (getPreFragment() == null) {
            requireActivity().finishAfterTransition()
        } else {
            pop()
        }
    }


    fun dismissLoading() {
        // Only hides the popup; it stays in loadingPopup for the next showLoading.
        loadingPopup?.dismiss()
    }

    /**
     * The first call creates the popup through DialogHelper; later calls retitle and show the same
     * one.
     */
    fun showLoading(title: String?) {
        if (loadingPopup == null) {
            loadingPopup = DialogHelper.showLoadingDialog(requireContext(), title)
        } else {
            loadingPopup?.setTitle(title)
            loadingPopup?.show()
        }
    }


    fun showError(msg: String?) {

        ToastHelper.showErrorToast(msg)
    }

    fun showNormal(msg: String?) {
        ToastHelper.showNormalToast(msg)
    }

    fun showSuccess(msg: String?) {
        ToastHelper.showSuccessToast(msg)
    }

}
