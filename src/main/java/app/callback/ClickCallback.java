/*
 * Adapts View.OnClickListener to a listener that takes a source id, so one listener can tell
 * several clickable views apart by the id each callback was built with.
 */
package app.callback;

import android.view.View;

/**
 * A binding's click listener: hands each click to the binding with the id of its source.
 */
public final class ClickCallback implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }

    public interface Listener {
        void onCallbackClick(int sourceId, View view);
    }
}
