/*
 * Data-binding class for the splash layout: the constructor tags the root view through the base
 * binding, and setVariable takes a single variable, the splash view model, which it keeps in a
 * public field.
 */
package app.main.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding.PlainBinding;

import com.obrorio.wwez.viewmodel.SplashViewModel;
import app.common.core.BR;

/**
 * Binds the splash layout; it shows no view-model values.
 */
public class SplashBinding extends PlainBinding {
    @Nullable
    public SplashViewModel viewModel;

    public SplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false so the caller knows this layout has no such variable; a value
        // that is not a SplashViewModel throws ClassCastException.
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (SplashViewModel) variable;
        return true;
    }
}
