/*
 * Data binding for a list screen: a coordinator layout holding a SmartRefreshLayout, a
 * RecyclerView and a floating action button, all driven by a BaseViewModel. setViewModel stores
 * the model and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings takes the flags
 * under the lock and clears them. If either bit was set, it rebinds the button's click to the
 * scroll-to-top command and the layout's gestures to the refresh and load-more commands. The
 * dirty-flag field is touched only inside synchronized blocks.
 */
package app.ui.toolbar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elranix.lib_base.R;
import com.elranix.lib_base.base.BaseViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.core.BR;
import app.common.core.binding.command.Command;
import app.common.core.binding.adapter.refresh.SmartRefreshBindings;
import app.common.core.binding.adapter.view.ViewBindings;

public class FragmentListBindingImpl extends RefreshRecyclerBinding {

    public static final ViewDataBinding.IncludedLayouts includedViews;
    /**
     * Maps the RecyclerView's id to slot 3; the other views are found by binding tags, which the
     * constructor clears.
     */
    public static final SparseIntArray viewsWithIds;

    /**
     * All bits start set until invalidateAll() replaces them.
     */
    public long dirtyFlags = -1;
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton fab;

    public FragmentListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: coordinator at 0, refresh layout at 1, button at 2, list at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }

    public FragmentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: the view model is a plain variable, so onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0, (RecyclerView) bindings[3], (SmartRefreshLayout) bindings[1]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.fab = (FloatingActionButton) bindings[2];
        this.fab.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass binds the commands.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a rebind is due.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit, which executeBindings treats
            // like bit 1.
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
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids store nothing and return false.
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((BaseViewModel) variable);
        }
        return variableSet;
    }


    public void setViewModel(BaseViewModel baseViewModel) {
        super.viewModel = baseViewModel;

        synchronized (this) {
            dirtyFlags |= 1;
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
        Command scrollToTopCommand = null;
        Command refreshCommand = null;
        Command loadMoreCommand = null;
        // With no dirty bits or no model, all three commands stay null. For example, after
        // invalidateAll with no model set, the flags are 2, and 2 & 3 = 2, so the views below are
        // rebound to null commands whose listeners do nothing.
        if ((flags & 3) == 0 || baseViewModel == null) {
            refreshCommand = null;
            loadMoreCommand = null;
        } else {
            scrollToTopCommand = baseViewModel.getScrollToTopCommand();
            refreshCommand = baseViewModel.getRefreshCommand();
            loadMoreCommand = baseViewModel.getLoadMoreCommand();
        }
        if ((3 & flags) != 0) {
            // false keeps the one-second click throttle on the button.
            ViewBindings.bindClickCommand(this.fab, scrollToTopCommand, false);
            SmartRefreshBindings.bindLoadMoreCommand(this.refreshLayout, loadMoreCommand);
            SmartRefreshBindings.bindRefreshCommand(this.refreshLayout, refreshCommand);
        }
    }

    static {
        includedViews = null;
        viewsWithIds = new SparseIntArray();
        // The list is the only view reached by id rather than by tag.
        viewsWithIds.put(R.id.ry_common, 3);
    }
}
