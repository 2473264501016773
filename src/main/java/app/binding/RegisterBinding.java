/*
 * Connects a registration form's layout to a RegisterViewModel. Six observable fields drive the
 * title text, the confirm input's hint, the register button's text, the code button's text and
 * enabled state, and a group's visibility, while two commands become click handlers. Each
 * observable has its own bit in mDirtyFlags, set through onFieldChange(); setViewModel() sets 0x40
 * and invalidateAll() sets 0x80. executeBindings() snapshots the bits, re-reads and re-registers
 * only the fields whose mask matches, and applies the same masks to the views. The back view gets
 * a ClickCallback whose click finishes the current model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.RegisterViewModel;
import com.elranix.lib_base.base.BaseViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lihang.ShadowLayout;

import app.callback.ClickCallback;
import app.common.core.binding.adapter.view.ViewBindings;
import app.common.core.binding.command.Command;
import app.common.core.BR;
import com.obrorio.wwez.R;

public class RegisterBinding extends BaseRegisterBinding implements ClickCallback.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 16 are found by view id. Slots 0 to 6 have no entry and are the views whose tags
     * the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.til_register_pwd, 7);
        sViewsWithIds.put(R.id.et_register_pwd, 8);
        sViewsWithIds.put(R.id.til_register_phone, 9);
        sViewsWithIds.put(R.id.et_register_phone, 10);
        sViewsWithIds.put(R.id.til_register_confirm, 11);
        sViewsWithIds.put(R.id.til_register_code, 12);
        sViewsWithIds.put(R.id.et_register_code, 13);
        sViewsWithIds.put(R.id.agree_layout, 14);
        sViewsWithIds.put(R.id.agree_check_box, 15);
        sViewsWithIds.put(R.id.tv_agree_tip, 16);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView backView;
    @NonNull
    public final TextView registerView;
    @NonNull
    public final Group verifyGroup;
    // listeners
    public final View.OnClickListener clickListener;

    // OnClickListener Callbacks
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        BaseViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because backView's listener, id 1, is the only one created.
        // Without a viewModel the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // The model is read at click time, so a click after setViewModel() finishes the newest
            // model without any rebind.
            viewModel.finish();
        }
    }

    public RegisterBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 6 are bound views whose tags are cleared below. Slots 7 to 16 are views found
     * only by id and go straight to the base class.
     */
    public RegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields tracked. It matches local field ids 0 to 5, which
        // onFieldChange() handles and executeBindings() passes to updateRegistration().
        super(bindingComponent, root, 6
            , (ShadowLayout) bindings[14]
            , (CheckBox) bindings[15]
            , (TextInputEditText) bindings[10]
            , (TextInputEditText) bindings[13]
            , (TextInputEditText) bindings[8]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[9]
            , (TextInputLayout) bindings[12]
            , (TextInputLayout) bindings[7]
            , (TextInputLayout) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // confirmInput (slot 4), titleView (slot 1) and getCodeView (slot 3) are stored by the
        // base constructor. Slots 0, 2, 5 and 6 are kept only here.
        this.confirmInput.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backView = (AppCompatImageView) bindings[2];
        this.backView.setTag(null);
        this.registerView = (TextView) bindings[5];
        this.registerView.setTag(null);
        this.verifyGroup = (Group) bindings[6];
        this.verifyGroup.setTag(null);
        this.titleView.setTag(null);
        this.getCodeView.setTag(null);
        // setRootTag links the root view to this binding so it can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        this.clickListener = new ClickCallback(this, 1);
        // Runs after clickListener is created, because the first pass attaches it to backView
        // under bit 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 remains of the all-ones start value. Every mask in executeBindings() includes 0x80,
                // so the first pass reads and applies every value.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings() rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a field handler, setViewModel() or invalidateAll(), counts
            // as pending until executeBindings() clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted. Any other id returns false without touching the
            // flags.
            if (BR.viewModel == variableId) {
                setViewModel((RegisterViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable RegisterViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every mask except the one for 0x80 alone. A new viewModel therefore
            // re-reads all six fields and both commands, but does not reattach the backView
            // listener.
            mDirtyFlags |= 0x40L;
        }
        // This is the same BR.viewModel that setVariable() accepts.
        notifyPropertyChanged(BR.viewModel);
        // The rebind is requested after the bit is set, so the pass it triggers sees 0x40.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration() in executeBindings(): 0 pwdHint, 1 confirmText, 2 verifyState,
        // 3 visible, 4 title, 5 verifyText. Unknown ids return false.
        switch (localFieldId) {
            // The casts rely on executeBindings() registering each slot with the matching type:
            // ObservableField<String> for 0, 1, 4 and 5, and ObservableBoolean for 2 and 3.
            case 0 :
                return onChangePwdHint((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeConfirmText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVerifyState((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeVerifyText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePwdHint(ObservableField<String> localFieldModelPwdHint, int fieldId) {
        // Only BR._all marks the bit; any other id returns false and leaves the flags unchanged.
        // The other five handlers follow the same rule, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the data-binding runtime that the change was taken and a rebind
            // is needed.
            return true;
        }
        return false;
    }
    public final boolean onChangeConfirmText(ObservableField<String> localFieldModelConfirmText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVerifyState(ObservableBoolean localFieldModelVerifyState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVisible(ObservableBoolean localFieldModelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitle(ObservableField<String> localFieldModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVerifyText(ObservableField<String> localFieldModelVerifyText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and cleared in one locked step. A field that changes during the
            // pass sets its bit again and gets another pass.
            mDirtyFlags = 0;
        }
        // Locals default to null or false, which is what a view receives when its model or field
        // is missing.
        ObservableField<String> modelPwdHint = null;
        String modelPwdHintGet = null;
        String modelVerifyTextGet = null;
        ObservableBoolean modelVerifyState = null;
        ObservableField<String> modelConfirmText = null;
        ObservableField<String> modelVerifyText = null;
        ObservableBoolean modelVisible = null;
        String modelTitleGet = null;
        boolean modelVerifyStateGet = false;
        Command<Void> viewModelOnGetCodeClickCommand = null;
        Command<Void> viewModelOnRegisterClickCommand = null;
        String modelConfirmTextGet = null;
        ObservableField<String> modelTitle = null;
        boolean modelVisibleGet = false;
        // Read once, so every field in this pass comes from the same model even if setViewModel()
        // runs meanwhile.
        RegisterViewModel viewModel = this.viewModel;

        // 0xff covers all eight bits, so any pending change enters the read phase. The apply phase
        // below runs outside it with the values read here.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is the pwdHint bit 0x1 plus 0x40 and 0x80, so the hint is re-read when it
            // changes, when the model changes or on the first pass.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observePwdHint
                        modelPwdHint = viewModel.getObservePwdHint();
                    }
                    // Called even when modelPwdHint is null. Slot 0 here matches case 0 in onFieldChange().
                    updateRegistration(0, modelPwdHint);


                    if (modelPwdHint != null) {
                        // read viewModel.observePwdHint.get()
                        modelPwdHintGet = modelPwdHint.get();
                    }
            }
            // Same pattern with bit 0x2 for the confirm text, which ends up as registerView's
            // text.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observeConfirmText
                        modelConfirmText = viewModel.getObserveConfirmText();
                    }
                    // Registering slot 1 makes later changes to observeConfirmText arrive as case
                    // 1 in onFieldChange(). Passing null drops any earlier registration for that
                    // slot.
                    updateRegistration(1, modelConfirmText);


                    if (modelConfirmText != null) {
                        // read viewModel.observeConfirmText.get()
                        modelConfirmTextGet = modelConfirmText.get();
                    }
            }
            // The commands have no observable field of their own, so only 0x40 or 0x80 re-reads
            // them.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onGetCodeClickCommand
                        viewModelOnGetCodeClickCommand = viewModel.getOnGetCodeClickCommand();
                        // read viewModel.onRegisterClickCommand
                        viewModelOnRegisterClickCommand = viewModel.getOnRegisterClickCommand();
                    }
            }
            // Bit 0x4 covers verifyState, which becomes getCodeView's enabled state.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.verifyState
                        modelVerifyState = viewModel.getVerifyState();
                    }
                    updateRegistration(2, modelVerifyState);


                    // A missing viewModel or field leaves modelVerifyStateGet false, so
                    // getCodeView is disabled below.
                    if (modelVerifyState != null) {
                        // read viewModel.verifyState.get()
                        modelVerifyStateGet = modelVerifyState.get();
                    }
            }
            // Bit 0x8 covers observeVisible, which sets verifyGroup's visibility.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observeVisible
                        modelVisible = viewModel.getObserveVisible();
                    }
                    updateRegistration(3, modelVisible);


                    if (modelVisible != null) {
                        // read viewModel.observeVisible.get()
                        modelVisibleGet = modelVisible.get();
                    }
            }
            // For example, if only observeTitle fires, onChangeTitle() sets 0x10. 0x10 & 0xd0 is
            // 0x10, while every other mask here gives 0, so only the title is re-read and only
            // titleView changes.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observeTitle
                        modelTitle = viewModel.getObserveTitle();
                    }
                    updateRegistration(4, modelTitle);


                    if (modelTitle != null) {
                        // read viewModel.observeTitle.get()
                        modelTitleGet = modelTitle.get();
                    }
            }
            // Bit 0x20 covers observeVerifyText, which becomes getCodeView's text.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observeVerifyText
                        modelVerifyText = viewModel.getObserveVerifyText();
                    }
                    updateRegistration(5, modelVerifyText);


                    if (modelVerifyText != null) {
                        // read viewModel.observeVerifyText.get()
                        modelVerifyTextGet = modelVerifyText.get();
                    }
            }
        }
        // Each view update uses the same mask as its read block, so it only runs when that value
        // was just read. Views whose bits are clear keep their current state.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.confirmInput.setHint(modelPwdHintGet);
        }
        // 0x80 is set only by invalidateAll(), so the back listener is attached on the first pass
        // and after a full invalidation, not on a model change.
        if ((dirtyFlags & 0x80L) != 0) {
            this.backView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // registerView's text comes from observeConfirmText, and its click command comes from
            // the block below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerView, modelConfirmTextGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Null commands from a missing model are passed through unchanged.
            ViewBindings.bindClickCommand(this.registerView, viewModelOnRegisterClickCommand, false);
            ViewBindings.bindClickCommand(this.getCodeView, viewModelOnGetCodeClickCommand, false);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ViewBindings.setVisible(this.verifyGroup, modelVisibleGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // A null title from a missing model or field is passed to setText as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitleGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.getCodeView, modelVerifyTextGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Applied last, after getCodeView's text and command have been set in this pass.
            this.getCodeView.setEnabled(modelVerifyStateGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.observePwdHint
        flag 1 (0x2L): viewModel.observeConfirmText
        flag 2 (0x4L): viewModel.verifyState
        flag 3 (0x8L): viewModel.observeVisible
        flag 4 (0x10L): viewModel.observeTitle
        flag 5 (0x20L): viewModel.observeVerifyText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): initial binding
    flag mapping end*/
}
