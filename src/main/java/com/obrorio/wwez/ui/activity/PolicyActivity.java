/*
 * Shows the privacy policy page in an embedded AgentWeb view placed inside the binding's web
 * container. initData sets the title, builds the web view and loads the page. It keeps the
 * AgentWeb so that onDestroy can end its lifecycle before the base class tears down.
 */
package com.obrorio.wwez.ui.activity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.PolicyViewModel;
import com.elranix.lib_base.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;
import com.just.agentweb.WebLifeCycle;

import app.client.main.binding.ActivityPolicyBinding;
import app.common.core.BR;

@Route(
        path = "/login/PolicyActivity"
)
public final class PolicyActivity extends BaseActivity<ActivityPolicyBinding, PolicyViewModel> {
    public static final String PRIVACY_POLICY_URL = "http://policy.example/privacy-policy.html";
    public AgentWeb agentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Sets a fixed title through the view model's observable field.
        getViewModel().getTvTitle().set("\u9690\u79c1\u653f\u7b56");
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        // The web view fills the container with MATCH_PARENT in both directions and uses
        // AgentWeb's default progress indicator.
        PreAgentWeb preAgentWeb = AgentWeb.with(this).setAgentWebParent(getBinding().webContainer, layoutParams).useDefaultIndicator().createAgentWeb();
        preAgentWeb.ready();
        // The current time in milliseconds is appended as a t query parameter, so each load
        // requests a different URL string.
        this.agentWeb = preAgentWeb.go(PRIVACY_POLICY_URL + "?t=" + System.currentTimeMillis());
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public boolean useRootLayout() {
        return true;
    }

    @Override
    public void onDestroy() {
        // agentWeb stays null if initData never ran, so both it and its lifecycle are checked
        // before destroying. super.onDestroy runs last.
        AgentWeb webController = this.agentWeb;
        if (webController != null) {
            WebLifeCycle lifeCycle = webController.getWebLifeCycle();
            if (lifeCycle != null) {
                lifeCycle.onDestroy();
            }
        }

        super.onDestroy();
    }
}
