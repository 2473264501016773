/*
 * Binds the anchor's live room layout to a LiveRoomViewModel with a dirty-flag cycle:
 * invalidateAll, setVariable and roomNo changes set bits, and executeBindings reads and clears
 * them and rebinds the room number text. The close click stays outside that cycle. A ClickCallback
 * set once in the constructor calls onCallbackClick, which reads viewModel at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.LiveRoomViewModel;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.callback.ClickCallback;
import app.common.core.BR;

/**
 * Binds the anchor's live room: the camera preview, the room number (viewModel.roomNo) and the
 * close view, whose click finishes through the view model.
 */
public class LiveAnchorBinding extends ViewDataBinding implements ClickCallback.Listener {
    /**
     * Only the preview, slot 3, is found by id; slots 1 and 2 are the bound room-number and close
     * views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.anchor_preview, 3);
    }

    @NonNull
    public final TXCloudVideoView preview;
    @NonNull
    public final TextView roomNoView;
    @NonNull
    public final TextView closeView;
    @Nullable
    public LiveRoomViewModel viewModel;
    // 0x1: viewModel.roomNo, 0x2: viewModel, 0x4: initial binding
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LiveAnchorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public LiveAnchorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, local field 0, used for viewModel.roomNo.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        roomNoView = (TextView) bindings[1];
        roomNoView.setTag(null);
        closeView = (TextView) bindings[2];
        closeView.setTag(null);
        preview = (TXCloudVideoView) bindings[3];
        setRootTag(root);
        // Source id 1 reaches onCallbackClick but is not read there; the listener is fixed for the
        // binding's lifetime, so a later setVariable needs no rebind for it.
        closeView.setOnClickListener(new ClickCallback(this, 1));
        invalidateAll();
    }

    @Override
    public void onCallbackClick(int sourceId, View view) {
        // Clicks before a model is set, or after it is set to null, do nothing.
        if (viewModel != null) {
            viewModel.finish();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (LiveRoomViewModel) variable;
        synchronized (this) {
            // 0x2 makes the next pass move the roomNo registration to the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All three bits lead to the same work. Example: a new model gives 0x2, and 0x2 & 0x7 is
        // nonzero, so roomNo is fetched from it, observed in slot 0 and shown; a null model or
        // roomNo gives null text.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> roomNo = viewModel == null ? null : viewModel.getRoomNo();
            updateRegistration(0, roomNo);
            TextViewBindingAdapter.setText(roomNoView, roomNo == null ? null : roomNo.get());
        }
    }
}
