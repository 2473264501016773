/*
 * Binds the audience's live room layout without any dirty-flag cycle: as a PlainBinding it only
 * stores the model from setVariable, and nothing is observed or rebound. The close view gets a
 * ClickCallback once, and onCallbackClick reads viewModel at click time, so the model stored last
 * is the one a click finishes. The video and title views are only looked up and are never filled
 * here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obrorio.wwez.R;
import com.obrorio.wwez.liveroom.widget.video.TCVideoView;
import com.obrorio.wwez.viewmodel.LiveRoomViewModel;

import app.callback.ClickCallback;
import app.common.core.BR;

/**
 * Binds the audience's live room: the video view, the room title and the close view, whose click
 * finishes through the view model.
 */
public class LiveAudienceBinding extends PlainBinding implements ClickCallback.Listener {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Video and title views come by id into slots 2 and 3; slot 1 is the close view.
        sViewsWithIds.put(R.id.audience_video, 2);
        sViewsWithIds.put(R.id.tv_room_title, 3);
    }

    @NonNull
    public final TCVideoView videoView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView closeView;
    @Nullable
    public LiveRoomViewModel viewModel;

    public LiveAudienceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public LiveAudienceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots and no invalidateAll call, since PlainBinding has nothing to rebind.
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        closeView = (TextView) bindings[1];
        closeView.setTag(null);
        videoView = (TCVideoView) bindings[2];
        titleView = (TextView) bindings[3];
        setRootTag(root);
        closeView.setOnClickListener(new ClickCallback(this, 1));
    }

    @Override
    public void onCallbackClick(int sourceId, View view) {
        if (viewModel != null) {
            viewModel.finish();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Takes effect at the next click without a rebind; a null model makes clicks do nothing.
        viewModel = (LiveRoomViewModel) variable;
        return true;
    }
}
