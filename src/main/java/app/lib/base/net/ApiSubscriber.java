/*
 * Turns RxJava's observer callbacks into two: each onNext value goes to onResult, and onError
 * hands the throwable's message, which may be null, to onFailed; subscription and completion are
 * ignored.
 */
package app.lib.base.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one API call: a parsed reply goes to onResult, any failure to onFailed with its message.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    public abstract void onResult(T t);

    public abstract void onFailed(String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
