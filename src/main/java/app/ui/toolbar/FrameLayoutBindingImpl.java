/*
 * Binding for a single FrameLayout that accepts a CommonViewModel under BR.viewModel but binds no
 * expressions to it. The dirty-flag cycle still runs. invalidateAll sets the flags and requests a
 * rebind, and executeBindings only clears them, so after one pass no bindings are pending.
 */
package app.ui.toolbar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.mvvm.viewmodel.CommonViewModel;

import app.common.core.BR;

public class FrameLayoutBindingImpl extends FrameLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includedViews;
    public static final SparseIntArray viewsWithIds;

    /**
     * All bits start set until invalidateAll() replaces them.
     */
    public long dirtyFlags = -1;

    public FrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot, the root FrameLayout, found by its binding tag; no views are looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedViews, viewsWithIds));
    }

    public FrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0]);
        // Clears the binding tag once the view has been mapped.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending rebind; bit 2 stands for a full one.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids return false and nothing is stored.
        if (BR.viewModel != variableId) {
            return false;
        }
        // A value that is not a CommonViewModel fails the cast here.
        setCommonViewModel((CommonViewModel) variable);
        return true;
    }

    // The layout binds nothing from this model.
    public void setCommonViewModel(CommonViewModel commonViewModel) {
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all binding does here; hasPendingBindings() then reports nothing pending.
            dirtyFlags = 0;
        }
    }

    static {
        includedViews = null;
        // Both are null: there are no included layouts and no views mapped by id.
        viewsWithIds = null;
    }
}
