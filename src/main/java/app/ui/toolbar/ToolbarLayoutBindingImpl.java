/*
 * Binding for a layout that includes the common toolbar and a content area, and passes its
 * BaseViewModel down to the toolbar binding. It uses three dirty bits: bit 1 when the included
 * binding reports a whole-object change, bit 2 when setViewModel runs, and bit 4 on invalidateAll.
 * executeBindings takes and clears the bits under the lock and hands the model to the toolbar when
 * bit 2 or bit 4 is set. It then always runs the toolbar's own pending bindings, so the child is
 * refreshed whenever the parent is.
 */
package app.ui.toolbar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elranix.lib_base.R;
import com.elranix.lib_base.base.BaseViewModel;

import app.common.core.BR;

public class ToolbarLayoutBindingImpl extends ToolbarLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includedViews;
    public static final SparseIntArray viewsWithIds;

    /**
     * All bits start set, so the binding counts as dirty until invalidateAll() replaces them.
     */
    public long dirtyFlags = -1;

    public ToolbarLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the content layout at 0 and the included toolbar's binding at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedViews, viewsWithIds));
    }

    public ToolbarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, id 0, which is the included toolbar binding.
        super(bindingComponent, root, 1, (LinearLayoutCompat) bindings[0], (ToolbarBinding) bindings[1]);
        this.contentLayout.setTag(null);
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests go through it.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the toolbar has bindings left to run.
        return this.toolbarBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full rebind; executeBindings() treats it like bit 2 and hands the view model to the
            // toolbar.
            dirtyFlags = 4;
        }
        // The toolbar is invalidated too, so both bindings rebind in full.
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only tracked field.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeToolbarBinding((ToolbarBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included toolbar observes the same lifecycle.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is handled; any other id returns false.
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((BaseViewModel) variable);
        }
        return variableSet;
    }

    public final boolean onChangeToolbarBinding(ToolbarBinding toolbarBinding, int fieldId) {
        // Only a whole-object change, BR._all, sets bit 1; other field ids return false.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Bit 1 lies outside mask 6. With flags 1, 1 & 6 = 0, so the toolbar keeps its model
            // and only its own bindings run.
            dirtyFlags |= 1;
        }
        return true;
    }

    public void setViewModel(BaseViewModel baseViewModel) {
        super.viewModel = baseViewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BaseViewModel baseViewModel = super.viewModel;
        // Mask 6 covers bits 2 and 4: after setViewModel, 2 & 6 = 2, after invalidateAll, 4 & 6 =
        // 4, and the initial -1 also passes.
        if ((flags & 6) != 0) {
            this.toolbarBinding.setViewModel(baseViewModel);
        }
        // Runs every pass so the toolbar's pending bindings are applied together with the
        // parent's.
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
    }

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(2);
        includedViews = includes;
        // The view at slot 0 contains the common_toolbar include, whose binding lands in slot 1.
        includes.setIncludes(0, new String[]{"common_toolbar"}, new int[]{1}, new int[]{R.layout.common_toolbar});
        viewsWithIds = null;
    }
}
