/*
 * Base binding for the shared toolbar layout. It holds the toolbar, title, back and menu buttons,
 * right-side text, shadow and back-title views, plus a BaseViewModel that subclasses set through
 * the abstract setViewModel. ToolbarLayoutBindingImpl hands its own view model to this binding
 * when it rebinds.
 */
package app.ui.toolbar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.base.BaseViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    public BaseViewModel viewModel;

    public final AppCompatImageView backButton;

    /**
     * The constructor does not set this field, so it stays null unless something assigns it.
     */
    public View shadowView;

    public final AppCompatImageView menuButton;

    public final TextView backTitleView;

    public final View toolbarShadow;

    public final AppCompatTextView rightTextView;

    public final Toolbar toolbar;

    public final AppCompatTextView titleView;

    /**
     * Views arrive as toolbar, title, back, menu, right text, shadow, back title; subclasses
     * must keep this order.
     */
    public ToolbarBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, AppCompatTextView titleView, AppCompatImageView backButton, AppCompatImageView menuButton, AppCompatTextView rightTextView, View toolbarShadow, TextView backTitleView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.rightTextView = rightTextView;
        this.toolbarShadow = toolbarShadow;
        this.backTitleView = backTitleView;
    }

    /**
     * ToolbarLayoutBindingImpl calls this whenever its view-model bit or full-rebind bit is set.
     */
    public abstract void setViewModel(BaseViewModel baseViewModel);
}
