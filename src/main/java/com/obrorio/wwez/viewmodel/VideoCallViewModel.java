/*
 * The view model for a video call screen, holding a call time text, three click listeners and a
 * record status request. Each listener only calls the matching SingleLiveEvent in uc. The view
 * that observes those events carries out muting, hands-free and camera switching.
 * updateRecordStatus sends one request through the repository using the scheduler helper and
 * ignores the outcome.
 */
package com.obrorio.wwez.viewmodel;

import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.ObservableField;

import com.obrorio.wwez.R;
import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;
import com.elranix.lib_base.util.RxThreadHelper;

import com.blankj.utilcode.util.StringUtils;
import app.login.wx.event.SingleLiveEvent;

import kotlin.text.StringsKt;

/**
 * 视频电话
 */
public final class VideoCallViewModel extends BaseViewModel<DataRepository> {
    private final ObservableField<String> timeText;
    private final VideoCallViewModel.UiChangeEvent uc;
    private final OnClickListener onMuteClick;
    private final OnClickListener onHandsFreeClick;
    private final OnClickListener switchCameraClick;

    public final ObservableField<String> getTimeText() {
        return this.timeText;
    }

    public final VideoCallViewModel.UiChangeEvent getUc() {
        return this.uc;
    }

    public final OnClickListener getOnMuteClick() {
        return this.onMuteClick;
    }

    public final OnClickListener getOnHandsFreeClick() {
        return this.onHandsFreeClick;
    }

    public final OnClickListener getSwitchCameraClick() {
        return this.switchCameraClick;
    }

    /**
     * Sends the record status update for an order. No result reaches the caller.
     */
    public final void updateRecordStatus(String orderId) {
        // null is checked first, so isBlank never receives null. The request is skipped when
        // orderId is null or blank.
        // Both success and failure go to UpdateRecordStatusCallback, which ignores them.
        if (orderId != null && !StringsKt.isBlank(orderId)) {
            this.getModel().updateRecordStatus(orderId).compose(RxThreadHelper.rxSchedulerHelper(this)).subscribe(new UpdateRecordStatusCallback());
        }
    }

    public VideoCallViewModel(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
        // Starts as R.string.call_time formatted with 0 and 0. Nothing in this class updates it
        // afterwards.
        this.timeText = new ObservableField <> (StringUtils.getString(R.string.call_time, 0, 0));
        this.uc = new VideoCallViewModel.UiChangeEvent();
        // These are plain View.OnClickListener objects rather than Commands, so the layout binds
        // them as ordinary click handlers. The View argument is ignored.
        this.onMuteClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getMuteClickEvent().call();
            }
        });
        this.onHandsFreeClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getHandsFreeEvent().call();
            }
        });
        this.switchCameraClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getSwitchCameraEvent().call();
            }
        });
    }

    /**
     * Holds one SingleLiveEvent per call control. Each carries no value and only signals a click
     * to its observers.
     */
    public static final class UiChangeEvent {
        private final SingleLiveEvent<Void> muteClickEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> handsFreeEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> switchCameraEvent = new SingleLiveEvent<>();

        public final SingleLiveEvent<Void> getMuteClickEvent() {
            return this.muteClickEvent;
        }

        public final SingleLiveEvent<Void> getHandsFreeEvent() {
            return this.handsFreeEvent;
        }

        public final SingleLiveEvent<Void> getSwitchCameraEvent() {
            return this.switchCameraEvent;
        }
    }
}
