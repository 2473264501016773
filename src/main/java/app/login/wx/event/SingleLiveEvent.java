/*
 * Extends MutableLiveData so that each value set is delivered at most once. setValue raises the
 * pending flag before dispatch, and each wrapped observer forwards the value only if it wins the
 * compareAndSet that clears the flag. If several observers are registered, only the first one to
 * run receives the value.
 */
package app.login.wx.event;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    // Set on each new value and cleared once the value has been delivered
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // When LiveData replays the last value to an observer that becomes active again,
                // the flag is already false, so the replay is dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    public void call() {
        // Fires an event with no payload, and observers receive null.
        setValue(null);
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

}
