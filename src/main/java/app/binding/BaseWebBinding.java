/*
 * Holds a web screen's root frame, its WebView and a ViewStubProxy around a layout that is
 * inflated only when needed. WebViewBinding builds the proxy and fills these fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.widget.NestedScrollWebView;

public abstract class BaseWebBinding extends ViewDataBinding {
    @NonNull
    public final NestedScrollWebView webView;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final androidx.databinding.ViewStubProxy stub;
    public BaseWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frame
        , androidx.databinding.ViewStubProxy stub
        , NestedScrollWebView webView
        ) {
        // WebViewBinding passes 0 here because it registers no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.stub = stub;
        this.webView = webView;
    }
}
