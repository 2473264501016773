/*
 * Groups lazily created single-delivery events for common signals: ones without a payload, such as
 * login, logout, refresh and finish, and ones that carry a string, maps or a SparseArray. Each
 * getter creates its event on first use through ensureEvent and stores it in the matching public
 * field, so later calls return the same instance that observers were registered on. The hub is
 * itself a SingleLiveEvent, so it can also be observed and set directly under the same
 * one-delivery rule.
 */
package app.login.wx.event;

import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class LiveEventHub extends SingleLiveEvent {

    public SingleLiveEvent<Void> loginEvent;
    public SingleLiveEvent<Void> logoutEvent;
    public SingleLiveEvent<Void> refreshEvent;
    public SingleLiveEvent<Void> finishEvent;
    public SingleLiveEvent<String> stringEvent;
    public SingleLiveEvent<Map<String, Object>> paramsEvent;
    public SingleLiveEvent<Map<String, Object>> extraEvent;
    public SingleLiveEvent<HashMap<String, Object>> hashMapEvent;
    public SingleLiveEvent<SparseArray<String>> sparseEvent;


    // Creates the event lazily on first access
    public final <T> SingleLiveEvent<T> ensureEvent(SingleLiveEvent<T> event) {
        // Nothing is stored here, so a non-null argument comes back unchanged and a null one
        // yields a fresh instance that the caller has to keep.
        return event != null ? event : new SingleLiveEvent<T>();
    }

    /**
     * The assignment back into the field is what makes the event persist: without it, every call
     * would return a new event, and values set on one would never reach observers registered on
     * another.
     */
    public SingleLiveEvent<Void> getLoginEvent() {
        loginEvent = ensureEvent(loginEvent);
        return loginEvent;
    }

    public SingleLiveEvent<Void> getLogoutEvent() {
        logoutEvent = ensureEvent(logoutEvent);
        return logoutEvent;
    }

    public SingleLiveEvent<Void> getRefreshEvent() {
        refreshEvent = ensureEvent(refreshEvent);
        return refreshEvent;
    }

    public SingleLiveEvent<Void> getFinishEvent() {
        finishEvent = ensureEvent(finishEvent);
        return finishEvent;
    }

    public SingleLiveEvent<String> getStringEvent() {
        stringEvent = ensureEvent(stringEvent);
        return stringEvent;
    }

    public SingleLiveEvent<Map<String, Object>> getParamsEvent() {
        paramsEvent = ensureEvent(paramsEvent);
        return paramsEvent;
    }

    public SingleLiveEvent<Map<String, Object>> getExtraEvent() {
        extraEvent = ensureEvent(extraEvent);
        return extraEvent;
    }

    public SingleLiveEvent<HashMap<String, Object>> getHashMapEvent() {
        hashMapEvent = ensureEvent(hashMapEvent);
        return hashMapEvent;
    }

    public SingleLiveEvent<SparseArray<String>> getSparseEvent() {
        sparseEvent = ensureEvent(sparseEvent);
        return sparseEvent;
    }

    /**
     * Only delegates, so observers of the hub are still wrapped by the pending-flag check in
     * SingleLiveEvent.
     */
    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        super.observe(owner, observer);
    }

}
