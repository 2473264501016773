/*
 * Hosts one fragment chosen at runtime. initData reads a route name and an optional bundle from
 * the launching intent, resolves them through RouteCenter, and loads the result as the root
 * fragment in fl_container. A missing route name closes the activity.
 */
package com.elranix.lib_base.mvvm.ui

import app.common.core.BR
import app.ui.toolbar.FrameLayoutBinding
import app.router.RouteCenter
import com.elranix.lib_base.R
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.mvvm.viewmodel.CommonViewModel
import me.yokeyword.fragmentation.SupportFragment

/**
 * @describe： fragment页面容器activity
 */
class ContainerFmActivity : BaseActivity<FrameLayoutBinding, CommonViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.common_container
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun initView() {
    }

    override fun initData() {
        val fmName = intent.getStringExtra("fragment")
        // A null or blank name leaves nothing to host, so the activity finishes instead of staying
        // empty.
        if (fmName == null || fmName.isBlank()) {
            finish()
            return
        }
        val fmBundle = intent.getBundleExtra("bundle")
        // The route must resolve to a SupportFragment for this cast to succeed.
        val fm = RouteCenter.navigate(
            fmName,
            fmBundle
        ) as SupportFragment
        // Only load the fragment if an instance of its class is not already present
        val currentFragment = findFragment(fm.javaClass)
        if (null == currentFragment) {
            loadRootFragment(R.id.fl_container, fm)
        }
    }
}
