/*
 * Forwards each bar-change notification from the immersion bar library to a Kotlin function,
 * passing BarProperties through unchanged.
 */
package app.immersion;

import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.OnBarListener;

import kotlin.jvm.functions.Function1;

public final class ImmersionBarListener implements OnBarListener {

    public final Function1 callback;


    public ImmersionBarListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onBarChange(BarProperties barProperties) {
        callback.invoke(barProperties);
    }
}
