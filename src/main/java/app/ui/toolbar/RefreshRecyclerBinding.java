/*
 * Base binding for a refreshable list layout that keeps the SmartRefreshLayout and a mutable
 * BaseViewModel field, which subclasses set and read while binding.
 */
package app.ui.toolbar;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elranix.lib_base.base.BaseViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshRecyclerBinding extends ViewDataBinding {
    /**
     * Written by the subclass setViewModel and read in its executeBindings.
     */
    public BaseViewModel viewModel;
    public final SmartRefreshLayout refreshLayout;

    public RefreshRecyclerBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
    }
}
