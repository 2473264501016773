/*
 * Holds the registration form's views as final fields on a ViewDataBinding, plus a public
 * viewModel slot. RegisterBinding finds the views and passes them up through the constructor. It
 * later writes the model's values into confirmInput, titleView and getCodeView among these fields.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.RegisterViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lihang.ShadowLayout;

/**
 * viewModel stays null until RegisterBinding.setViewModel assigns it. executeBindings() there checks for null
 * before every read.
 */
public abstract class BaseRegisterBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final TextInputEditText phoneInput;
    @NonNull
    public final TextInputEditText codeInput;
    /**
     * In RegisterBinding, confirmInput receives the password-hint text as its hint, not as its own
     * text.
     */
    @NonNull
    public final TextInputEditText confirmInput;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextView titleView;
    /**
     * getCodeView is bound three ways by RegisterBinding: its text, its enabled state and its
     * click command.
     */
    @NonNull
    public final TextView getCodeView;
    @NonNull
    public final ShadowLayout agreeLayout;
    // variables
    public RegisterViewModel viewModel;
    /**
     * The arguments are positional. RegisterBinding passes its slots in exactly this order, from
     * agreeLayout through getCodeView, so any reorder has to change both places.
     */
    public BaseRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShadowLayout agreeLayout
        , CheckBox agreeCheckBox
        , TextInputEditText phoneInput
        , TextInputEditText codeInput
        , TextInputEditText passwordInput
        , TextInputEditText confirmInput
        , TextInputLayout phoneLayout
        , TextInputLayout codeLayout
        , TextInputLayout passwordLayout
        , TextInputLayout confirmLayout
        , TextView tipView
        , TextView titleView
        , TextView getCodeView
        ) {
        // RegisterBinding passes 6 as _localFieldCount, one for each observable field it
        // registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeLayout = agreeLayout;
        this.agreeCheckBox = agreeCheckBox;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.titleView = titleView;
        this.getCodeView = getCodeView;
    }
}
