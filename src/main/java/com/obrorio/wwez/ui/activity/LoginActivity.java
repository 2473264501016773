/*
 * The login screen, registered under an ARouter path. It gives BaseActivity its layout and binding
 * variable and hosts LoginChildFragment in its container.
 */
package com.obrorio.wwez.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.LoginViewModel;
import com.elranix.lib_base.base.BaseActivity;

import app.client.main.binding.ActivityLoginBinding;
import app.login.child.LoginChildFragment;
import app.common.core.BR;

@Route(path = "/login/LoginActivity")
public final class LoginActivity
        extends BaseActivity<ActivityLoginBinding, LoginViewModel> {

    @Override
    public void initData() {
        // Checking for an existing LoginChildFragment first keeps a second copy from being loaded
        // when one is already found.
        if (findFragment(LoginChildFragment.class) == null) {
            loadRootFragment(R.id.container, LoginChildFragment.Companion.newInstance());
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
