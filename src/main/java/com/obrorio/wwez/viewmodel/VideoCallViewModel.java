package com.obrorio.wwez.viewmodel;

import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.ObservableField;

import com.obrorio.wwez.R;
import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;
import com.elranix.lib_base.util.RxThreadHelper;

import f.e.a.b.a0;
import app.login.wx.event.a;

import i.u.p;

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
     * Sends the record status update for a session. No result reaches the caller.
     */
    public final void updateRecordStatus(String sessionId) {
        CharSequence text = (CharSequence)sessionId;
        boolean isBlank;
        // null is checked first, so p.f never receives null. The request is skipped when sessionId
        // is null or p.f returns true.
        if (sessionId != null && !p.f(text)) {
            isBlank = false;
        } else {
            isBlank = true;
        }

        // Both success and failure go to UpdateRecordStatusCallback, which ignores them.
        if (!isBlank) {
            ((DataRepository)this.getModel()).updateRecordStatus(sessionId).i(RxThreadHelper.rxSchedulerHelper((BaseViewModel)this)).a(new UpdateRecordStatusCallback());
        }
    }

    public VideoCallViewModel(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
        // The timer text starts as call_time formatted with two zeros, before any update arrives.
        this.timeText = new ObservableField <> (a0.c(R.string.call_time, 0, 0));
        this.uc = new VideoCallViewModel.UiChangeEvent();
        // The three click listeners only signal events in uc. The view observing uc carries out
        // mute, hands-free and camera switching.
        this.onMuteClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getMuteClickEvent().b();
            }
        });
        this.onHandsFreeClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getHandsFreeEvent().b();
            }
        });
        this.switchCameraClick = (OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoCallViewModel.this.getUc().getSwitchCameraEvent().b();
            }
        });
    }

    /**
     * The events are final and created once, so observers registered a single time keep receiving
     * them.
     */
    public static final class UiChangeEvent {
        private final a<Void> muteClickEvent = new a<>();
        private final a<Void> handsFreeEvent = new a<>();
        private final a<Void> switchCameraEvent = new a<>();

        public final a<Void> getMuteClickEvent() {
            return this.muteClickEvent;
        }

        public final a<Void> getHandsFreeEvent() {
            return this.handsFreeEvent;
        }

        public final a<Void> getSwitchCameraEvent() {
            return this.switchCameraEvent;
        }
    }
}
