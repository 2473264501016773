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

public class WebViewBinding extends BaseWebBinding {

    public static final ViewDataBinding.f_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297121, 1);
        sViewsWithIds.put(2131296731, 2);
    }

    public WebViewBinding(@NonNull d.l.e_2 bindingComponent, @NonNull View root) {
        // 3 is the slot count. The other constructor reads slots 0 to 2, and slot 2 is wrapped as
        // the stub.
        this(bindingComponent, root, ViewDataBinding.G(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public WebViewBinding(d.l.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , new d.l.i_2((ViewStub) bindings[2])
            , (NestedScrollWebView) bindings[1]
            );
        this.frame.setTag(null);
        // The stub gets this binding before O(root) and D() run.
        this.stub.j(this);
        O(root);
        D();
    }

    @Override
    public void D() {
        synchronized(this) {
                // Only the initial-binding bit replaces the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        L();
    }

    @Override
    public boolean C() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean P(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 2 is accepted, and any other id returns false.
            if (2 == variableId) {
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
    public boolean H(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void s() {
        // The flags are cleared without being read. The only remaining work is on stub.g(), which
        // is skipped while it returns null.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (stub.g() != null) {
            u(stub.g());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
