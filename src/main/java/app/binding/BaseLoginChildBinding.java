/*
 * Holds the login form's views as final fields on a ViewDataBinding, plus a public viewModel slot.
 * A concrete binding locates the views and passes them up through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.LoginChildVm;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lihang.ShadowLayout;

/**
 * viewModel stays null until LoginChildBinding.setViewModel assigns it, and executeBindings() there checks for
 * null before reading any command.
 */
public abstract class BaseLoginChildBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatAutoCompleteTextView accountInput;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextView forgetPwdView;
    @NonNull
    public final TextView loginButton;
    @NonNull
    public final ShadowLayout loginLayout;
    // variables
    public LoginChildVm viewModel;
    /**
     * The view arguments are positional. LoginChildBinding passes array slots 2, 5, 7, 8, 6, 1 and
     * 4 in this order, so a reorder has to change both places.
     */
    public BaseLoginChildBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView loginButton
        , AppCompatAutoCompleteTextView accountInput
        , TextInputEditText passwordInput
        , ShadowLayout loginLayout
        , TextInputLayout passwordLayout
        , TextView forgetPwdView
        , TextView textView
        ) {
        // _localFieldCount is the number of observable fields the subclass tracks, and
        // LoginChildBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.loginLayout = loginLayout;
        this.loginButton = loginButton;
        this.forgetPwdView = forgetPwdView;
    }
}
