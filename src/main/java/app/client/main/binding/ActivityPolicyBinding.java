/*
 * Binds the policy layout's two buttons to click commands from a PolicyViewModel. Nothing is
 * observed, so only invalidateAll and setVariable set dirty bits, each one also requesting a
 * rebind. executeBindings then reads and clears the bits and hands both commands to
 * ViewBindings.bindClickCommand.
 */
package app.client.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.PolicyViewModel;

import app.common.core.binding.adapter.view.ViewBindings;
import app.common.core.BR;

/**
 * Binds the privacy policy screen: the web container and the not-agree / agree buttons, whose
 * clicks run the view model's onClickNotAgree / onClickAgree.
 */
public class ActivityPolicyBinding extends ViewDataBinding {
    /**
     * The web container, slot 3, is found by id; slots 1 and 2 are the two buttons.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.web_container, 3);
    }

    @NonNull
    public final LinearLayoutCompat webContainer;
    @NonNull
    public final Button notAgreeButton;
    @NonNull
    public final Button agreeButton;
    @Nullable
    public PolicyViewModel viewModel;
    // 0x1: viewModel, 0x2: initial binding
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPolicyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public ActivityPolicyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: the commands are read once per pass, not watched.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        notAgreeButton = (Button) bindings[1];
        notAgreeButton.setTag(null);
        agreeButton = (Button) bindings[2];
        agreeButton.setTag(null);
        webContainer = (LinearLayoutCompat) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 passes the 0x3 mask, so the first pass binds both buttons.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (PolicyViewModel) variable;
        synchronized (this) {
            // Example: setting a model gives 0x1, and 0x1 & 0x3 is nonzero, so the next pass
            // rebinds both buttons with the new model's commands.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taken and cleared under the lock, so a setVariable during the pass leaves its bit for
        // the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PolicyViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model passes null commands for both buttons.
            ViewBindings.bindClickCommand(notAgreeButton, viewModel == null ? null : viewModel.getOnClickNotAgree(), false);
            ViewBindings.bindClickCommand(agreeButton, viewModel == null ? null : viewModel.getOnClickAgree(), false);
        }
    }
}
