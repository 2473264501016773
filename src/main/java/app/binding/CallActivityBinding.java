/*
 * Wires the video call layout to a VideoCallViewModel. The short constructor lets mapBindings
 * collect 16 views from the root, and the long one stores them and calls invalidateAll, so the
 * first executeBindings pass sets everything. setVariable and timeText changes (through
 * onFieldChange) each set a bit in mDirtyFlags, and executeBindings reads and clears the bits and
 * redoes only the parts they cover. Every method that touches mDirtyFlags holds the binding's own
 * lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elranix.lib_base.video.calling.videolayout.TRTCVideoLayoutManager;
import com.obrorio.wwez.R;
import com.obrorio.wwez.viewmodel.VideoCallViewModel;
import app.common.core.BR;

/**
 * Binds the video call screen: the call time shows viewModel.timeText, and the mute, hands-free
 * and switch-camera views click through to the view model's listeners.
 */
public class CallActivityBinding extends ViewDataBinding {
    /**
     * Maps the ids of views with no binding expression to slots 5 to 15 of the array mapBindings
     * fills; slots 1 to 4 are the bound views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.trtc_layout_manager, 5);
        sViewsWithIds.put(R.id.gl_horizontal_top, 6);
        sViewsWithIds.put(R.id.iv_sponsor_avatar, 7);
        sViewsWithIds.put(R.id.tv_sponsor_user_name, 8);
        sViewsWithIds.put(R.id.tv_sponsor_video_tag, 9);
        sViewsWithIds.put(R.id.group_sponsor, 10);
        sViewsWithIds.put(R.id.group_inviting, 11);
        sViewsWithIds.put(R.id.iv_mute, 12);
        sViewsWithIds.put(R.id.ll_hangup, 13);
        sViewsWithIds.put(R.id.ll_dialing, 14);
        sViewsWithIds.put(R.id.iv_handsfree, 15);
    }

    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvSwitchCamera;
    @NonNull
    public final LinearLayout llMute;
    @NonNull
    public final LinearLayout llHandsfree;
    @NonNull
    public final TRTCVideoLayoutManager trtcLayoutManager;
    @NonNull
    public final Guideline glHorizontalTop;
    @NonNull
    public final ImageView ivSponsorAvatar;
    @NonNull
    public final TextView tvSponsorUserName;
    @NonNull
    public final TextView tvSponsorVideoTag;
    @NonNull
    public final Group groupSponsor;
    @NonNull
    public final Group groupInviting;
    @NonNull
    public final ImageView ivMute;
    @NonNull
    public final LinearLayout llHangup;
    @NonNull
    public final LinearLayout llDialing;
    @NonNull
    public final ImageView ivHandsfree;
    @Nullable
    public VideoCallViewModel viewModel;
    // 0x1: viewModel.timeText, 0x2: viewModel, 0x4: initial binding
    public long mDirtyFlags = 0xffffffffffffffffL;

    public CallActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: 0 is the root, 1 to 4 the bound views, 5 to 15 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    public CallActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        tvTime = (TextView) bindings[1];
        tvTime.setTag(null);
        tvSwitchCamera = (TextView) bindings[2];
        tvSwitchCamera.setTag(null);
        llMute = (LinearLayout) bindings[3];
        llMute.setTag(null);
        llHandsfree = (LinearLayout) bindings[4];
        llHandsfree.setTag(null);
        trtcLayoutManager = (TRTCVideoLayoutManager) bindings[5];
        glHorizontalTop = (Guideline) bindings[6];
        ivSponsorAvatar = (ImageView) bindings[7];
        tvSponsorUserName = (TextView) bindings[8];
        tvSponsorVideoTag = (TextView) bindings[9];
        groupSponsor = (Group) bindings[10];
        groupInviting = (Group) bindings[11];
        ivMute = (ImageView) bindings[12];
        llHangup = (LinearLayout) bindings[13];
        llDialing = (LinearLayout) bindings[14];
        ivHandsfree = (ImageView) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them: 0x4 alone passes both masks in
            // executeBindings (0x4 & 0x7 and 0x4 & 0x6 are nonzero), so every binding is redone.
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
        // Any other id returns false so the caller knows this layout has no such variable, and the
        // flags stay untouched.
        if (variableId != BR.viewModel) {
            return false;
        }
        // The cast throws ClassCastException for a value that is not a VideoCallViewModel; null is
        // accepted and clears the text and listeners on the next pass.
        viewModel = (VideoCallViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the timeText slot; only a change reported with BR._all marks it, and
        // anything else returns false so no rebind is requested.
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
        // Takes and clears the flags in one locked step, so a change arriving during the pass sets
        // fresh bits and gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoCallViewModel viewModel = this.viewModel;
        // Text is redone for any of the three bits. Example: a timeText change alone gives 0x1,
        // which passes 0x7 but not 0x6, so only tvTime is updated.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> timeText = viewModel == null ? null : viewModel.getTimeText();
            // Moves observation of slot 0 to the current timeText, dropping the previous model's
            // field; null just unregisters.
            updateRegistration(0, timeText);
            TextViewBindingAdapter.setText(tvTime, timeText == null ? null : timeText.get());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Listeners are reset only for a new model or the first pass, since they come from the
            // model and not from timeText; a null model clears all three.
            llMute.setOnClickListener(viewModel == null ? null : viewModel.getOnMuteClick());
            llHandsfree.setOnClickListener(viewModel == null ? null : viewModel.getOnHandsFreeClick());
            tvSwitchCamera.setOnClickListener(viewModel == null ? null : viewModel.getSwitchCameraClick());
        }
    }
}
