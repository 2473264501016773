/*
 * Base binding for a page that stacks an included toolbar binding above a content
 * LinearLayoutCompat, with a BaseViewModel field that the subclass fills and passes to the
 * toolbar.
 */
package app.ui.toolbar;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.base.BaseViewModel;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    public BaseViewModel viewModel;
    public final LinearLayoutCompat contentLayout;
    public final ToolbarBinding toolbarBinding;

    public ToolbarLayoutBinding(Object bindingComponent, View root, int localFieldCount, LinearLayoutCompat contentLayout, ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
    }
}
