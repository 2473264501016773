/*
 * Carries a login code from wherever it is received to lifecycle-bound observers over the
 * LiveEventBus channel keyed by WXLoginCodeEvent. postLoginCode wraps the code in a new event and
 * posts it, and observeLoginCode subscribes an observer to that same channel for as long as the
 * owner's lifecycle allows.
 */
package app.login.wx;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elranix.lib_base.event.WXLoginCodeEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.jvm.internal.Intrinsics;

public final class WxLoginEventBus {
    public static final WxLoginEventBus INSTANCE = new WxLoginEventBus();

    public final void observeLoginCode(LifecycleOwner owner, Observer<WXLoginCodeEvent> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        LiveEventBus.get(WXLoginCodeEvent.class)
                .observe(owner, observer);
    }

    public final void postLoginCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        LiveEventBus.get(WXLoginCodeEvent.class)
                .post(new WXLoginCodeEvent(code));
    }
}
