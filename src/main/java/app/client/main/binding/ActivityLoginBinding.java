/*
 * Binds the login layout, whose root view is itself the fragment container, so no views are looked
 * up by slot. Because it extends PlainBinding, the view model is only stored and never observed.
 */
package app.client.main.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding.PlainBinding;

import com.obrorio.wwez.viewmodel.LoginViewModel;
import app.common.core.BR;

/**
 * Binds the login screen: the container its fragments go into.
 */
public class ActivityLoginBinding extends PlainBinding {
    @NonNull
    public final FrameLayout container;
    @Nullable
    public LoginViewModel viewModel;

    public ActivityLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        container = (FrameLayout) root;
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (LoginViewModel) variable;
        return true;
    }
}
