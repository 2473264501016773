/*
 * Gives bindings with nothing to observe no-op binding methods: zero observable slots, no pending
 * bindings, field changes ignored and an empty bind pass. Subclasses only set up views and store
 * their variables.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layout shows no view-model values: nothing to observe or rebind.
 */
public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
