/*
 * Maps a layout resource id to the binding class for an inflated view, after checking that the
 * view's root tag names that same layout. getLayoutId turns a tag into an id by stripping the
 * prefix and suffix and looking the name up in the app's resources, and getDataBinder relies on it
 * for that check. Only single-root views are handled, and only the viewModel variable id can be
 * turned into a name. Layouts not matched here are left to the base adapters mapper listed as a
 * dependency.
 */
package com.obrorio.wwez;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.List;

import app.binding.CallActivityBinding;
import app.binding.LiveAnchorBinding;
import app.binding.LiveAudienceBinding;
import app.binding.LoginChildBinding;
import app.binding.RegisterBinding;
import app.binding.VideoPlayerBinding;
import app.binding.WebViewBinding;
import app.client.main.binding.ActivityLoginBinding;
import app.client.main.binding.ActivityPolicyBinding;
import app.main.ui.binding.SplashBinding;
import app.ui.toolbar.FragmentListBindingImpl;
import app.ui.toolbar.FrameLayoutBindingImpl;
import app.ui.toolbar.ToolbarBindingImpl;
import app.ui.toolbar.ToolbarLayoutBindingImpl;
import app.common.core.BR;

/**
 * What the data binding compiler would generate: the binding class of each layout, found by the
 * layout's root tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag, or whose tag resolves to a different layout, gets no binding, so the
        // chain below only runs for a matching tag.
        if (tag == null || getLayoutId(tag.toString()) != layoutId) {
            return null;
        }
        if (layoutId == R.layout.activity_base) return new ToolbarLayoutBindingImpl(component, view);
        if (layoutId == R.layout.common_toolbar) return new ToolbarBindingImpl(component, view);
        if (layoutId == R.layout.common_container) return new FrameLayoutBindingImpl(component, view);
        if (layoutId == R.layout.common_fragment_list) return new FragmentListBindingImpl(component, view);
        if (layoutId == R.layout.frag_login_child) return new LoginChildBinding(component, view);
        if (layoutId == R.layout.fragment_register) return new RegisterBinding(component, view);
        if (layoutId == R.layout.activity_video) return new VideoPlayerBinding(component, view);
        if (layoutId == R.layout.activity_web_main) return new WebViewBinding(component, view);
        if (layoutId == R.layout.activity_splash) return new SplashBinding(component, view);
        if (layoutId == R.layout.activity_policy) return new ActivityPolicyBinding(component, view);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(component, view);
        if (layoutId == R.layout.activity_video_call) return new CallActivityBinding(component, view);
        if (layoutId == R.layout.activity_live_anchor) return new LiveAnchorBinding(component, view);
        if (layoutId == R.layout.activity_live_audience) return new LiveAudienceBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // For the tag "layout/activity_login_0" this leaves "activity_login". getIdentifier
        // returns 0 when no layout has that name, and 0 never matches a real resource id.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        return Utils.getApp().getResources().getIdentifier(name, "layout", Utils.getApp().getPackageName());
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == BR.viewModel ? "viewModel" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Binding lookups for layouts not listed above fall through to the data binding library's
        // base adapters mapper.
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
