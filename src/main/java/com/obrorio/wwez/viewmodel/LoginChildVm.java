/*
 * The view model for the login child screen, which turns three bound button commands into one-shot
 * UI events. Each Command wraps an Action that calls the matching SingleLiveEvent held in uc. The
 * view observes those events and reacts to them. The view model itself does no login, password
 * reset or registration work.
 */
package com.obrorio.wwez.viewmodel;

import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;

import app.login.wx.event.SingleLiveEvent;

import app.common.core.binding.command.Action;
import app.common.core.binding.command.Command;

public final class LoginChildVm extends BaseViewModel<DataRepository> {
    /**
     * This is initialised before the constructor body runs, so uc is never null when a command
     * fires.
     */
    private final LoginChildVm.UiChangeEvent uc = new LoginChildVm.UiChangeEvent();
    private final Command<Void> onLoginClickCommand;
    private final Command<Void> onForgetPwdClickCommand;
    private final Command<Void> onRegisterClick;

    public final LoginChildVm.UiChangeEvent getUc() {
        return this.uc;
    }

    public final Command<Void> getOnLoginClickCommand() {
        return this.onLoginClickCommand;
    }

    public final Command<Void> getOnForgetPwdClickCommand() {
        return this.onForgetPwdClickCommand;
    }

    public final Command<Void> getOnRegisterClick() {
        return this.onRegisterClick;
    }

    public LoginChildVm(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
        // The commands use Void because they carry no payload. Each one only signals that a click
        // happened.
        this.onLoginClickCommand = new Command<>(new Action() {
            @Override
            public final void call() {
                getUc().getLoginClickEvent().call();
            }
        });
        this.onForgetPwdClickCommand = new Command<>(new Action() {
            @Override
            public final void call() {
                getUc().getForgetPwdClickEvent().call();
            }
        });
        this.onRegisterClick = new Command<>(new Action() {
            @Override
            public final void call() {
                getUc().getRegisterClickEvent().call();
            }
        });
    }

    /**
     * Holds one SingleLiveEvent per button. Calling one notifies its observers without a value.
     */
    public static final class UiChangeEvent {
        private final SingleLiveEvent<Void> loginClickEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> registerClickEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> forgetPwdClickEvent = new SingleLiveEvent<>();

        public final SingleLiveEvent<Void> getLoginClickEvent() {
            return this.loginClickEvent;
        }

        public final SingleLiveEvent<Void> getRegisterClickEvent() {
            return this.registerClickEvent;
        }

        public final SingleLiveEvent<Void> getForgetPwdClickEvent() {
            return this.forgetPwdClickEvent;
        }
    }
}
