package com.obrorio.wwez.viewmodel;

import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;

import app.common.core.binding.command.a;
import app.common.core.binding.command.b;

/**
 * The click commands do no work themselves. Each one only signals the matching event in uc, and
 * whoever observes uc performs the action.
 */
public final class LoginChildVm extends BaseViewModel<DataRepository> {
    private final LoginChildVm.UiChangeEvent uc = new LoginChildVm.UiChangeEvent();
    private final b<Void> onLoginClickCommand;
    private final b<Void> onForgetPwdClickCommand;
    private final b<Void> onRegisterClick;

    public final LoginChildVm.UiChangeEvent getUc() {
        return this.uc;
    }

    public final b<Void> getOnLoginClickCommand() {
        return this.onLoginClickCommand;
    }

    public final b<Void> getOnForgetPwdClickCommand() {
        return this.onForgetPwdClickCommand;
    }

    public final b<Void> getOnRegisterClick() {
        return this.onRegisterClick;
    }

    public LoginChildVm(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
        // uc is assigned at its declaration, which runs before this constructor body, so the
        // callbacks always find it set.
        final LoginChildVm vm = this;
        this.onLoginClickCommand = new b<>(new a() {
            @Override
            public final void call() {
                vm.getUc().getLoginClickEvent().b();
            }
        });
        this.onForgetPwdClickCommand = new b<>(new a() {
            @Override
            public final void call() {
                vm.getUc().getForgetPwdClickEvent().b();
            }
        });
        this.onRegisterClick = new b<>(new a() {
            @Override
            public final void call() {
                vm.getUc().getRegisterClickEvent().b();
            }
        });
    }

    /**
     * Each event is created once per view model and never replaced, so observers attached once
     * stay attached for its whole lifetime.
     */
    public static final class UiChangeEvent {
        private final f.g.a.f.b.a<Void> loginClickEvent = new f.g.a.f.b.a<>();
        private final f.g.a.f.b.a<Void> registerClickEvent = new f.g.a.f.b.a<>();
        private final f.g.a.f.b.a<Void> forgetPwdClickEvent = new f.g.a.f.b.a<>();

        public final f.g.a.f.b.a<Void> getLoginClickEvent() {
            return this.loginClickEvent;
        }

        public final f.g.a.f.b.a<Void> getRegisterClickEvent() {
            return this.registerClickEvent;
        }

        public final f.g.a.f.b.a<Void> getForgetPwdClickEvent() {
            return this.forgetPwdClickEvent;
        }
    }
}
