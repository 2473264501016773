/*
 * Connects a login form's layout to a LoginChildVm by attaching the model's login, register and
 * forgot-password commands to three views. The constructor maps the layout into a nine-slot array,
 * hands view slots to the base class and schedules a first bind. setViewModel() or invalidateAll()
 * sets a dirty bit and requests a rebind. executeBindings() then takes the bits under the lock,
 * reads the three commands from the current model and binds them as click handlers. No observable
 * fields are registered, so only these two calls trigger a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.LoginChildVm;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lihang.ShadowLayout;

import app.common.core.binding.adapter.view.ViewBindings;
import app.common.core.binding.command.Command;
import app.common.core.BR;
import com.obrorio.wwez.R;

public class LoginChildBinding extends BaseLoginChildBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the bindings array. Slots 4 to 8 are found this way, while
     * slots 0 to 3 are the views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_login_title, 4);
        sViewsWithIds.put(R.id.et_login_account, 5);
        sViewsWithIds.put(R.id.til_login_pwd, 6);
        sViewsWithIds.put(R.id.et_login_pwd, 7);
        sViewsWithIds.put(R.id.login_layout, 8);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView registerView;

    public LoginChildBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, covering slots 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public LoginChildBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (AppCompatAutoCompleteTextView) bindings[5]
            , (TextInputEditText) bindings[7]
            , (ShadowLayout) bindings[8]
            , (TextInputLayout) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        // Data binding locates slots 0 to 3 by their tags, so the tags are cleared once the
        // references are stored.
        this.loginButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.registerView = (TextView) bindings[3];
        this.registerView.setTag(null);
        this.forgetPwdView.setTag(null);
        setRootTag(root);
        // Called last so the first pass sees every field assigned. It replaces the all-ones start
        // value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted, and any other id returns false.
            if (BR.viewModel == variableId) {
                setViewModel((LoginChildVm) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable LoginChildVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x3 mask in executeBindings(), so a new model, even null,
            // re-reads and rebinds all three commands.
            mDirtyFlags |= 0x1L;
        }
        // This is the same BR.viewModel that setVariable() accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding registers no observable fields and so no field change
        // can dirty it.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setViewModel() during this pass sets a fresh bit and
            // gets its own rebind.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.onRegisterClick
        Command<Void> viewModelOnRegisterClick = null;
        // viewModel.onLoginClickCommand
        Command<Void> viewModelOnLoginClickCommand = null;
        // viewModel.onForgetPwdClickCommand
        Command<Void> viewModelOnForgetPwdClickCommand = null;
        // viewModel
        LoginChildVm viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {





                if (viewModel != null) {
                    // read viewModel.onRegisterClick
                    viewModelOnRegisterClick = viewModel.getOnRegisterClick();
                    // read viewModel.onLoginClickCommand
                    viewModelOnLoginClickCommand = viewModel.getOnLoginClickCommand();
                    // read viewModel.onForgetPwdClickCommand
                    viewModelOnForgetPwdClickCommand = viewModel.getOnForgetPwdClickCommand();
                }
        }
        // With a null viewModel the three commands stay null and are passed as null.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.bindClickCommand(this.loginButton, viewModelOnLoginClickCommand, false);
            ViewBindings.bindClickCommand(this.registerView, viewModelOnRegisterClick, false);
            ViewBindings.bindClickCommand(this.forgetPwdView, viewModelOnForgetPwdClickCommand, false);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
