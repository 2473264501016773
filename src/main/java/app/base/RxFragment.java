/*
 * Fragment base that republishes each lifecycle callback as a FragmentEvent on a BehaviorSubject,
 * so RxLifecycle transformers can end subscriptions at a chosen stage. Attach, create,
 * view-created, start and resume call super first and then emit. Pause, stop, destroy-view,
 * destroy and detach emit before calling super, so bound streams are cut while the fragment is
 * still in that state. Because the subject replays its latest event, a late subscriber learns the
 * current stage at once.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class RxFragment extends SupportFragment implements LifecycleProvider<FragmentEvent> {

    /**
     * The emitting callbacks and the bind methods share this subject, and it keeps the latest
     * event for new subscribers.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject;

    public RxFragment() {
        this.lifecycleSubject = BehaviorSubject.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }


    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() exposes only the Observable, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // Completes the stream when the given event is emitted, whatever stage the fragment is in
        // now.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the teardown event that pairs with the latest one emitted; for
        // example, a stream bound after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }
}
