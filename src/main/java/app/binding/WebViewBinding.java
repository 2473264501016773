/*
 * Binds a web screen whose root frame holds a WebView and a ViewStub whose layout appears only
 * when inflated. The binding itself pushes no data to the views, and its bind pass only forwards
 * to the binding of the inflated stub, if one exists. invalidateAll() runs from the constructor to
 * schedule that first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.WebViewModel;
import com.elranix.lib_base.widget.NestedScrollWebView;
import app.common.core.BR;
import com.obrorio.wwez.R;

public class WebViewBinding extends BaseWebBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2 are found by id. Slot 0 is the root frame, whose tag the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.net_error_stub, 2);
    }

    public WebViewBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, covering slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The ViewStub in slot 2 is wrapped in a ViewStubProxy so its inflated view and binding can be
     * reached later.
     */
    public WebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[2])
            , (NestedScrollWebView) bindings[1]
            );
        this.frame.setTag(null);
        // The stub gets this binding before setRootTag(root) and invalidateAll() run.
        this.stub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value. Any non-zero value makes hasPendingBindings()
                // true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted, and any other id returns false.
            if (BR.viewModel == variableId) {
                setViewModel((WebViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable WebViewModel ViewModel) {

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are cleared without being read. The only remaining work is on stub.getBinding(),
        // which is skipped while it returns null.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (stub.getBinding() != null) {
            // getBinding() is null until the stub has been inflated with a layout that has a
            // binding. After that, each pass here also runs the stub's pending bindings.
            executeBindingsOn(stub.getBinding());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
