package app.login.wx;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elranix.lib_base.event.WXLoginCodeEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import i.p.c.i_2;

/**
 * One shared instance. Posts and observers meet on the channel keyed by the WXLoginCodeEvent
 * class.
 */
public final class WxLoginEventBus {
    public static final WxLoginEventBus INSTANCE = new WxLoginEventBus();

    public final void observeLoginCode(LifecycleOwner owner, Observer<WXLoginCodeEvent> observer) {
        i_2.e(owner, "owner");
        i_2.e(observer, "observer");
        // Delivery is tied to the owner's lifecycle.
        LiveEventBus.get(WXLoginCodeEvent.class)
                .observe(owner, observer);
    }

    public final void postLoginCode(String code) {
        i_2.e(code, "code");
        LiveEventBus.get(WXLoginCodeEvent.class)
                .post(new WXLoginCodeEvent(code));
    }
}
