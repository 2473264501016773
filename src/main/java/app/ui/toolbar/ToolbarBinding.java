package app.ui.toolbar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.base.BaseViewModel;

/**
 * Fields for the toolbar views; the enclosing layout binding owns this binding and passes on its
 * view model.
 */
public abstract class ToolbarBinding extends ViewDataBinding {

    public BaseViewModel viewModel;

    public final AppCompatImageView backButton;

    public View divider;

    public final AppCompatImageView menuButton;

    public final TextView rightTextView;

    public final View statusBarView;

    public final AppCompatTextView subtitleView;

    public final Toolbar toolbar;

    public final AppCompatTextView titleView;

    /**
     * Views arrive as toolbar, title, back, menu, subtitle, status bar, right text; subclasses
     * must keep this order.
     */
    public ToolbarBinding(Object obj, View view, int i, Toolbar toolbar, AppCompatTextView textView, AppCompatImageView imageView, AppCompatImageView imageView2, AppCompatTextView textView2, View view2, TextView textView3) {
        super(obj, view, i);
        this.toolbar = toolbar;
        this.titleView = textView;
        this.backButton = imageView;
        this.menuButton = imageView2;
        this.subtitleView = textView2;
        this.statusBarView = view2;
        this.rightTextView = textView3;
    }

    /**
     * Called by the enclosing layout binding whenever its view model changes or a full rebind is
     * pending.
     */
    public abstract void setViewModel(BaseViewModel baseViewModel);
}
