/*
 * Gives a video player screen two views that each close it. Clicks on the back view and on the
 * close view both go to the same ClickCallback listener method, which calls finish() on whatever
 * viewModel is set at that moment. The first bind pass attaches the two listeners. After that,
 * setViewModel() only swaps the field, since the listeners read it at click time, and no
 * observable fields are registered.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.VideoViewModel;
import com.elranix.lib_base.base.BaseViewModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import app.callback.ClickCallback;
import app.common.core.BR;
import com.obrorio.wwez.R;

public class VideoPlayerBinding extends BaseVideoBinding implements ClickCallback.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 and 4, the player container and the player view, are found by id. Slots 1 and 2 are
     * the bound views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_container, 3);
        sViewsWithIds.put(R.id.super_player, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener clickListener1;
    /**
     * Each listener carries its own source id, 1 for backView and 2 for closeView, which
     * onCallbackClick() switches on.
     */
    public final View.OnClickListener clickListener2;

    // OnClickListener Callbacks
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // Both cases do the same thing: they read the model at click time and finish it if
        // present. Any other sourceId does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.finish();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.finish();
                }
                break;
            }
        }
    }

    public VideoPlayerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, covering slots 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (SuperPlayerView) bindings[4]
            , (View) bindings[1]
            , (View) bindings[2]
            );
        // Slot 0 is the root layout and is kept only here. Slots 1 to 4 went to the base
        // constructor.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backView.setTag(null);
        this.closeView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new ClickCallback(this, 1);
        // Both listeners are built before invalidateAll(), since the first pass attaches them.
        this.clickListener2 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with only the initial-binding bit, so the
                // first executeBindings() pass attaches both listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any update is pending. It reads under the same lock that executeBindings() uses
            // to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted. Any other id returns false and leaves the binding
            // untouched.
            if (BR.viewModel == variableId) {
                setViewModel((VideoViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable VideoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is set, but executeBindings() tests only 0x2, so the rebind it requests
            // changes no view. The click handlers pick up the new model themselves.
            mDirtyFlags |= 0x1L;
        }
        // This is the same BR.viewModel that setVariable() accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor passes 0 observable fields to the base class.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the same lock that the setters and hasPendingBindings() use.
            mDirtyFlags = 0;
        }
        // Only the initial-binding bit attaches listeners, so they are set once per
        // invalidateAll().
        if ((dirtyFlags & 0x2L) != 0) {
            this.backView.setOnClickListener(this.clickListener1);
            this.closeView.setOnClickListener(this.clickListener2);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
