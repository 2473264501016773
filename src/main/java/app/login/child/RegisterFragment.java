/*
 * Serves both account registration and password reset, with the mode set by the register_flag
 * argument read in onPreCreate. In reset mode, initData swaps the view model's texts for reset
 * strings. It then feeds the four text fields and the agreement checkbox into subjects, and their
 * combined latest values enable and recolor the submit layout. observeEvents starts a 60-second
 * countdown each time the view model signals a verification-code event. While the countdown runs
 * the verify state is false, and it goes back to true on completion. Instances come from
 * newInstance so the flag travels in the arguments bundle.
 */
package app.login.child;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.base.BaseMvvmFragment;
import app.binding.BaseRegisterBinding;
import app.util.SubjectTextWatcher;

import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.RegisterViewModel;
import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.util.RxThreadHelper;
import com.lihang.ShadowLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import app.common.core.BR;

public final class RegisterFragment extends BaseMvvmFragment<BaseRegisterBinding, RegisterViewModel> {
    /**
     * Static holder for the factory method.
     */
    public static final Companion Companion = new Companion();
    /**
     * True selects registration; it stays false when no arguments or no flag are supplied.
     */
    public boolean registerFlag;
    /**
     * Length of the verification countdown in seconds.
     */
    public final long countdownSeconds = 60;

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_register;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    /**
     * combineLatest emits nothing until each of the four text subjects has emitted at least once;
     * the terms value starts from the checkbox's state. So the button stays disabled until every
     * field has been edited.
     */
    public final void setupValidation() {
        PublishSubject<String> passwordInputSubject = PublishSubject.create();
        PublishSubject<String> confirmPasswordInputSubject = PublishSubject.create();
        PublishSubject<String> userInputSubject = PublishSubject.create();
        PublishSubject<String> verificationCodeSubject = PublishSubject.create();
        PublishSubject<Boolean> termsCheckedSubject = PublishSubject.create();

        // Each watcher pushes its field's text into its own subject, so the order of these calls
        // does not affect validation.
        getBinding().agreeCheckBox.setOnCheckedChangeListener(new CheckChangeListener(termsCheckedSubject));
        getBinding().passwordInput.addTextChangedListener(new SubjectTextWatcher(passwordInputSubject));
        getBinding().phoneInput.addTextChangedListener(new SubjectTextWatcher(userInputSubject));
        getBinding().confirmInput.addTextChangedListener(new SubjectTextWatcher(confirmPasswordInputSubject));
        getBinding().codeInput.addTextChangedListener(new SubjectTextWatcher(verificationCodeSubject));

        FrameLayout registerButton = getBinding().agreeLayout;
        // Only the combined subscriber below ever enables this layout.
        registerButton.setEnabled(false);
        BaseViewModel model = getViewModel();
        Disposable d = Observable.combineLatest(passwordInputSubject, confirmPasswordInputSubject, userInputSubject, verificationCodeSubject, termsCheckedSubject.startWith(getBinding().agreeCheckBox.isChecked()), new Function5<String, String, String, String, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(String password, String confirmPassword, String phone, String code, Boolean termsChecked) {
                        return combine(password, confirmPassword, phone, code, termsChecked);
                    }
                    public final Boolean combine(String password,String confirmPassword,String phone, String code, boolean termsChecked){
                        // 注册时还需勾选协议
                        if (registerFlag){
                            // isBlank treats whitespace-only input as empty, so "  " does not
                            // count as filled.
                            return !StringsKt.isBlank(password) && !StringsKt.isBlank(confirmPassword) && !StringsKt.isBlank(phone) && !StringsKt.isBlank(code) && termsChecked;
                        }else{
                            // In this mode termsChecked is ignored.
                            return !StringsKt.isBlank(password) && !StringsKt.isBlank(confirmPassword) && !StringsKt.isBlank(phone) && !StringsKt.isBlank(code);
                        }
                    }
                }).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public final void accept(Boolean flag) {
                                ShadowLayout shadowLayout = getBinding().agreeLayout;
                                // Enabled state uses the main login color and disabled state uses
                                // the plain button color, both set together with setEnabled below.
                                shadowLayout.setLayoutBackground(ContextCompat.getColor(requireContext(),
                                        flag
                                                ? R.color.login_main_color
                                                : R.color.button_color));
                                FrameLayout registerButton = getBinding().agreeLayout;
                                registerButton.setEnabled(flag);
                            }
                        }
                );
        // The subscription is handed to the view model's addSubscribe instead of being kept by the
        // fragment.
        model.addSubscribe(d);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void initData() {

        // Registration mode keeps the view model's own texts; reset mode replaces the confirm,
        // hint and title texts from string resources and sets the visibility flag to false.
        if (!this.registerFlag) {
            RegisterViewModel vm1 = getViewModel();
            vm1.getObserveConfirmText().set(getString(R.string.password_reset_toolbar_title));
            vm1.getObservePwdHint().set(getString(R.string.password_reset_hint));
            vm1.getObserveTitle().set(getString(R.string.account_register_toolbar_title));
            vm1.getObserveVisible().set(false);
        }

        // Runs after the mode texts are set, so validation starts from an untouched, disabled
        // button.
        setupValidation();
    }

    @Override
    public void onPreCreate() {
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one written by Companion.newInstance.
            this.registerFlag = args.getBoolean("register_flag", false);
        }
    }

    @Override
    public void observeEvents() {
        getViewModel().getUc().getVerifyCodeEvent().observe(this,new Observer<Void>() {
            @Override
            public final void onChanged(Void vd) {
                // 验证码倒计时，每秒一次
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .take(countdownSeconds + 1L)
                        .compose(RxThreadHelper.rxSchedulerHelper(RegisterFragment.this))
                        .map(new Function<Long, Long>() {
                            @Override
                            public final Long apply(Long it) {
                                // Turns elapsed ticks into remaining seconds: tick 0 shows 60,
                                // tick 60 shows 0.
                                return countdownSeconds - it;
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public final void accept(Disposable disposable) {
                                // Clears the verify state as soon as the countdown subscribes,
                                // before the first tick.
                                getViewModel().getVerifyState().set(false);
                            }
                        })
                        .subscribe(new io.reactivex.Observer<Long>() {
                            public void showCountdown(long seconds) {
                                RegisterViewModel model = getViewModel();
                                model.getObserveVerifyText().set(seconds + "\u79d2\u540e\u518d\u83b7\u53d6");
                            }

                            @Override
                            public void onComplete() {
                                // After the final tick the verify state and the default button
                                // text are both restored.
                                getViewModel().getVerifyState().set(true);
                                RegisterViewModel model = getViewModel();
                                model.getObserveVerifyText().set(getString(R.string.text_get_verify_code));
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Long seconds) {
                                showCountdown(seconds);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
            }
        });
    }

    /**
     * Pushes each checkbox change into the terms subject.
     */
    public static final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        public final PublishSubject subject;

        public CheckChangeListener(PublishSubject subject) {
            this.subject = subject;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            this.subject.onNext(checked);
        }

    }

    /**
     * Delegates to Companion so the flag is always placed in the arguments bundle.
     */
    public static RegisterFragment newInstance(boolean register) {
        return Companion.newInstance(register);
    }

    public static final class Companion {
        public Companion() {
        }

        public final RegisterFragment newInstance(boolean register) {
            RegisterFragment fragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("register_flag", register);
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
