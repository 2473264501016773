/*
 * The view model for the register form, holding the observable texts and flags the layout binds
 * to, plus two click commands. The constructor fills each text from string resources and sets both
 * flags to true. The register command runs NoOpRegisterAction, so it does nothing. The get-code
 * command fires verifyCodeEvent in uc for the view to handle.
 */
package com.obrorio.wwez.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.obrorio.wwez.R;
import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;

import app.login.wx.event.SingleLiveEvent;

import com.blankj.utilcode.util.StringUtils;
import app.common.core.binding.command.Action;
import app.common.core.binding.command.Command;

public final class RegisterViewModel extends BaseViewModel<DataRepository> {
    private final ObservableField<String> observeTitle;
    private final ObservableField<String> observePwdHint;
    private final ObservableField<String> observeConfirmText;
    private final ObservableBoolean observeVisible;
    private final ObservableField<String> observeVerifyText;
    private final ObservableBoolean verifyState;
    private final RegisterViewModel.UiChangeEvent uc;
    private final Command<Void> onRegisterClickCommand;
    private final Command<Void> onGetCodeClickCommand;

    public final ObservableField<String> getObserveTitle() {
        return this.observeTitle;
    }

    public final ObservableField<String> getObservePwdHint() {
        return this.observePwdHint;
    }

    public final ObservableField<String> getObserveConfirmText() {
        return this.observeConfirmText;
    }

    public final ObservableBoolean getObserveVisible() {
        return this.observeVisible;
    }

    public final ObservableField<String> getObserveVerifyText() {
        return this.observeVerifyText;
    }

    public final ObservableBoolean getVerifyState() {
        return this.verifyState;
    }

    public final RegisterViewModel.UiChangeEvent getUc() {
        return this.uc;
    }

    public final Command<Void> getOnRegisterClickCommand() {
        return this.onRegisterClickCommand;
    }

    public final Command<Void> getOnGetCodeClickCommand() {
        return this.onGetCodeClickCommand;
    }

    public RegisterViewModel(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
        // observeTitle and observeConfirmText start from the same login string resource. They are
        // separate ObservableFields, so setting one later leaves the other unchanged.
        this.observeTitle = new ObservableField <> (StringUtils.getString(R.string.login));
        this.observePwdHint = new ObservableField <> (StringUtils.getString(R.string.pwdHint));
        this.observeConfirmText = new ObservableField <> (StringUtils.getString(R.string.login));
        // observeVisible and verifyState both start true. Nothing in this class changes them, so
        // any change comes through their getters.
        this.observeVisible = new ObservableBoolean(true);
        this.observeVerifyText = new ObservableField <> (StringUtils.getString(R.string.verifyCode));
        this.verifyState = new ObservableBoolean(true);
        this.uc = new RegisterViewModel.UiChangeEvent();
        // The register click is wired to the shared no-op instance, so binding it works but a
        // click does nothing.
        this.onRegisterClickCommand = new Command<>(NoOpRegisterAction.INSTANCE);
        this.onGetCodeClickCommand = new Command<>(new Action() {
            @Override
            public final void call() {
                getUc().getVerifyCodeEvent().call();
            }
        });
    }

    /**
     * Holds the single event the view observes to react to a get-code click.
     */
    public static final class UiChangeEvent {
        private final SingleLiveEvent<Void> verifyCodeEvent = new SingleLiveEvent<>();

        public final SingleLiveEvent<Void> getVerifyCodeEvent() {
            return this.verifyCodeEvent;
        }
    }
}
