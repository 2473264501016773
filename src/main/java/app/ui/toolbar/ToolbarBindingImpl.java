/*
 * Binds the toolbar layout's views to a BaseViewModel: the view model's observable fields drive
 * the toolbar's visibility, its title, back title, icons and right-hand text, and its commands
 * drive the clicks. Field-change callbacks and setViewModel only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, rereads only
 * the affected values and writes them to the views. A click on the back-title view arrives through
 * the ClickCallback at onCallbackClick, which finishes the view model.
 */
package app.ui.toolbar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.elranix.lib_base.R;
import com.elranix.lib_base.base.BaseViewModel;

import app.common.core.BR;
import app.common.core.binding.adapter.image.BindingAdapters;
import app.common.core.binding.adapter.view.ViewBindings;
import app.common.core.binding.command.Command;
import app.callback.ClickCallback;
import androidx.databinding.DataBindingComponent;

/**
 * Data-binding class for the toolbar layout. View-model fields 0..6 are tracked by slot number. A
 * field's slot number n must match its onFieldChange case, its updateRegistration(n, …) call in
 * executeBindings() and its dirty bit 1<<n.
 */
public class ToolbarBindingImpl extends ToolbarBinding implements ClickCallback.Listener {

    /**
     * There are no included layouts, so null is passed through to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Dirty bits: 0x1..0x40 observed view model fields, 0x100 view model, 0x200 full rebind
    public long mDirtyFlags = -1L;
    /**
     * Listener for backTitleView, built in the constructor with source id 1 and attached during
     * the first full rebind.
     */
    public final android.view.View.OnClickListener mCallback;

    static {
        // Puts the shadow view's id at bindings index 6, which is where the three-argument
        // constructor casts it to a plain View.
        sViewsWithIds.put(R.id.toolbarShadow, 6);
    }

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven is the number of bound views; mapBindings walks the root and returns an array of
        // that size, indexed as documented on the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work, including the 0x200 set by
            // invalidateAll when the constructor runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because 0x200 is part of every mask tested in
            // executeBindings, so it alone refreshes every view.
            mDirtyFlags = 0x200L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each case casts to the type
        // registered in that slot; for example, slot 1 holds an ObservableInt, so a different type
        // there would throw ClassCastException.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelTvTitle(((ObservableField<String>) object), fieldId);
            }
            case 1: {
                return onChangeViewModelIvToolbarLeftIcon(((ObservableInt) object), fieldId);
            }
            case 2: {
                return onChangeViewModelTvBackTitle(((ObservableField<String>) object), fieldId);
            }
            case 3: {
                return onChangeViewModelToolbarVisibility(((ObservableBoolean) object), fieldId);
            }
            case 4: {
                return onChangeViewModelIvToolbarIconRes(((ObservableInt) object), fieldId);
            }
            case 5: {
                return onChangeViewModelBtnBackVisibility(((ObservableBoolean) object), fieldId);
            }
            case 6: {
                return onChangeViewModelToolbarRightText(((ObservableField<String>) object), fieldId);
            }
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only shadowView and viewModel belong to this layout; for any other id it returns false
        // and sets nothing.
        boolean variableSet = true;
        if (BR.shadowView == variableId) {
            // Only stores the view: no dirty bit is set and no rebind is requested.
            setShadowView((android.view.View) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(BaseViewModel ViewModel) {

        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x100 is part of every field mask in executeBindings, so a new view model causes
            // every field to be reread and every slot to be registered against the new object.
            mDirtyFlags |= 0x100L;
        }
        // Notifies property callbacks on this binding before the rebind is queued.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();

    }

    /**
     * Only the _all field id counts as a change. Slot 5 maps to bit 0x20.
     */
    public final boolean onChangeViewModelBtnBackVisibility(ObservableBoolean ViewModelBtnBackVisibility, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 4, bit 0x10. ObservableField, ObservableInt and ObservableBoolean report set() with
     * field id BR._all, so each set() marks the bit.
     */
    public final boolean onChangeViewModelIvToolbarIconRes(ObservableInt ViewModelIvToolbarIconRes, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 1, bit 0x2; other field ids are ignored.
     */
    public final boolean onChangeViewModelIvToolbarLeftIcon(ObservableInt ViewModelIvToolbarLeftIcon, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 6, bit 0x40; other field ids are ignored.
     */
    public final boolean onChangeViewModelToolbarRightText(ObservableField<String> ViewModelToolbarRightText, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 3, bit 0x8; other field ids are ignored.
     */
    public final boolean onChangeViewModelToolbarVisibility(ObservableBoolean ViewModelToolbarVisibility, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }

        return false;
    }

    @Override
    public final void onCallbackClick(int sourceId, android.view.View view) {
        // Reads the field once, so the null check and finish() use the same object; with no view
        // model, a click does nothing. The source id is not checked, since the only callback
        // created here uses id 1.
        BaseViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.finish();
        }
    }

    /**
     * Slot 2, bit 0x4; other field ids are ignored.
     */
    public final boolean onChangeViewModelTvBackTitle(ObservableField<String> ViewModelTvBackTitle, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 0, bit 0x1; other field ids are ignored.
     */
    public final boolean onChangeViewModelTvTitle(ObservableField<String> ViewModelTvTitle, int fieldId) {

        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }

        return false;
    }

    public void setShadowView(android.view.View ShadowView) {
        this.shadowView = ShadowView;
    }

    @Override
    public void executeBindings() {
        // The locals start at defaults (false, null, 0), and those defaults are what reach the
        // views when the view model or one of its fields is null.
        long dirtyFlags = 0;
        boolean viewModelToolbarVisibilityGet = false;
        boolean viewModelBtnBackVisibilityGet = false;
        String viewModelTvTitleGet = null;
        Command viewModelIvToolbarLeftClick = null;
        Command viewModelIvToolbarIconOnClick = null;
        String viewModelTvBackTitleGet = null;
        ObservableField<String> viewModelTvBackTitle = null;
        int backTitleVisibility = 0;
        String viewModelToolbarRightTextGet = null;
        ObservableField<String> viewModelTvTitle = null;
        ObservableInt viewModelIvToolbarIconRes = null;
        ObservableBoolean viewModelToolbarVisibility = null;
        ObservableInt viewModelIvToolbarLeftIcon = null;
        ObservableField<String> viewModelToolbarRightText = null;
        ObservableBoolean viewModelBtnBackVisibility = null;

        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during the
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseViewModel viewModel = this.viewModel;
        // 0x37f covers the field bits 0x1 to 0x40 plus 0x100 and 0x200; the view model is read
        // only if at least one of them is set.
        if ((dirtyFlags & 0x37fL) != 0) {


            // Each block runs when its own bit, 0x100 or 0x200 is set. For example, tvTitle.set()
            // sets 0x1, so only this block and the title write below run.
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tvTitle
                    viewModelTvTitle = viewModel.getTvTitle();
                }
                // The field is registered in slot 0 even when it is null, so its later changes, or
                // the loss of the old field, are routed to onFieldChange case 0.
                updateRegistration(0, viewModelTvTitle);
                if (viewModelTvTitle != null) {
                    // read viewModel.tvTitle.get()
                    viewModelTvTitleGet = viewModelTvTitle.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (viewModel != null) {
                    // read viewModel.ivToolbarLeftIcon
                    viewModelIvToolbarLeftIcon = viewModel.getIvToolbarLeftIcon();
                }
                updateRegistration(1, viewModelIvToolbarLeftIcon);
                if (viewModelIvToolbarLeftIcon != null) {
                    // The ObservableInt object itself, not this value, is what
                    // setImageResourceOrHide receives below.
                    viewModelIvToolbarLeftIcon.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tvBackTitle
                    viewModelTvBackTitle = viewModel.getTvBackTitle();
                }
                updateRegistration(2, viewModelTvBackTitle);
                if (viewModelTvBackTitle != null) {
                    // read viewModel.tvBackTitle.get()
                    viewModelTvBackTitleGet = viewModelTvBackTitle.get();
                }
            }
            // Commands are not observable, so they are reread only on a view model change or a
            // full rebind (0x300).
            if ((dirtyFlags & 0x300L) != 0) {
                if (viewModel != null) {

                    // read viewModel::ivToolbarLeftClick
                    viewModelIvToolbarLeftClick = viewModel.getIvToolbarLeftClick();
                    // read viewModel::ivToolbarIconOnClick
                    viewModelIvToolbarIconOnClick = viewModel.getIvToolbarIconOnClick();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    // read viewModel.toolbarVisibility
                    viewModelToolbarVisibility = viewModel.getToolbarVisibility();
                }
                updateRegistration(3, viewModelToolbarVisibility);
                if (viewModelToolbarVisibility != null) {
                    // read viewModel.toolbarVisibility.get()
                    viewModelToolbarVisibilityGet = viewModelToolbarVisibility.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                if (viewModel != null) {
                    // read viewModel.ivToolbarIconRes
                    viewModelIvToolbarIconRes = viewModel.getIvToolbarIconRes();
                }
                updateRegistration(4, viewModelIvToolbarIconRes);
                if (viewModelIvToolbarIconRes != null) {
                    viewModelIvToolbarIconRes.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (viewModel != null) {
                    // read viewModel.btnBackVisibility
                    viewModelBtnBackVisibility = viewModel.getBtnBackVisibility();
                }
                updateRegistration(5, viewModelBtnBackVisibility);
                if (viewModelBtnBackVisibility != null) {
                    // read viewModel.btnBackVisibility.get()
                    viewModelBtnBackVisibilityGet = viewModelBtnBackVisibility.get();
                }
                if ((dirtyFlags & 0x320L) != 0) {
                    if (viewModelBtnBackVisibilityGet) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // INVISIBLE rather than GONE keeps the back title's space in the layout. For
                // example, btnBackVisibility false gives INVISIBLE.
                backTitleVisibility = viewModelBtnBackVisibilityGet ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                if (viewModel != null) {
                    // read viewModel.toolbarRightText
                    viewModelToolbarRightText = viewModel.getToolbarRightText();
                }
                updateRegistration(6, viewModelToolbarRightText);
                if (viewModelToolbarRightText != null) {
                    // read viewModel.toolbarRightText.get()
                    viewModelToolbarRightTextGet = viewModelToolbarRightText.get();
                }
            }
        }
        // With a null view model, the defaults declared above are written, such as false for the
        // toolbar and null for the texts and commands.
        if ((dirtyFlags & 0x308L) != 0) {

            ViewBindings.setVisible(this.toolbar, viewModelToolbarVisibilityGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTvTitleGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            BindingAdapters.setImageResourceOrHide(this.backButton, viewModelIvToolbarLeftIcon);
        }
        // The menu button and the right text view receive the same ivToolbarIconOnClick command,
        // so tapping either one runs it.
        if ((dirtyFlags & 0x300L) != 0) {

            ViewBindings.bindClickCommand(this.backButton, viewModelIvToolbarLeftClick, false);
            ViewBindings.bindClickCommand(this.menuButton, viewModelIvToolbarIconOnClick, false);
            ViewBindings.bindClickCommand(this.rightTextView, viewModelIvToolbarIconOnClick, false);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            BindingAdapters.setImageResourceOrHide(this.menuButton, viewModelIvToolbarIconRes);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightTextView, viewModelToolbarRightTextGet);
        }
        // Attached only on a full rebind because the listener looks up the current view model at
        // click time, so a view model change needs no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {

            this.backTitleView.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.backTitleView, viewModelTvBackTitleGet);
        }
        // Guarded by the same 0x320 mask as the block that computes backTitleVisibility, so the
        // initial 0 is never written here.
        if ((dirtyFlags & 0x320L) != 0) {

            this.backTitleView.setVisibility(backTitleVisibility);
        }
    }

    /**
     * The bindings indices must line up with the layout: 0 toolbar, 1 backTitleView, 2 backButton,
     * 3 titleView, 4 menuButton, 5 rightTextView, 6 toolbarShadow.
     */
    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices are passed in the order the superclass constructor expects, which is not
        // index order: 0, 3, 2, 4, 5, 6, 1.
        super(bindingComponent, root, 7
                , (Toolbar) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the view tags that mapBindings used to find these views, and setRootTag then ties
        // the root to this binding.
        this.toolbar.setTag(null);
        this.titleView.setTag(null);
        this.backButton.setTag(null);
        this.menuButton.setTag(null);
        this.rightTextView.setTag(null);
        this.backTitleView.setTag(null);
        setRootTag(root);

        // This must be assigned before invalidateAll(). The 0x200 flag set by it makes the next pass
        // attach this listener to backTitleView.
        mCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

}
