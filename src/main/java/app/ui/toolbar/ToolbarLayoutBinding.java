package app.ui.toolbar;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.base.BaseViewModel;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    /**
     * Starts null; the implementation assigns it and marks the binding dirty when the view model
     * is set.
     */
    public BaseViewModel viewModel;
    public final LinearLayoutCompat contentLayout;
    public final ToolbarBinding toolbarBinding;

    public ToolbarLayoutBinding(Object obj, View view, int i, LinearLayoutCompat linearLayoutCompat, ToolbarBinding toolbarBinding) {
        super(obj, view, i);
        this.contentLayout = linearLayoutCompat;
        this.toolbarBinding = toolbarBinding;
    }
}
