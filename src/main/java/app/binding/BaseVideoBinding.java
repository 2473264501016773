/*
 * Abstract holder of the video playback screen's views plus a viewModel slot; it binds nothing
 * itself, leaving executeBindings and the other binding methods to subclasses. The constructor
 * passes the binding component, root and observable count up to ViewDataBinding and keeps the
 * views it is given without looking any up, so the caller must pass views from the inflated
 * layout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obrorio.wwez.viewmodel.VideoViewModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

/**
 * Fields of the video playback layout. viewContainer1 is the top bar holding backView,
 * viewContainer2 the bottom bar, which is closeView.
 */
public abstract class BaseVideoBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout viewContainer1;
    @NonNull
    public final SuperPlayerView superPlayer;
    @NonNull
    public final View backView;
    @NonNull
    public final View closeView;
    @NonNull
    public final View viewContainer2;
    // variables
    public VideoViewModel viewModel;

    public BaseVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout viewContainer1
        , SuperPlayerView superPlayer
        , View backView
        , View closeView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewContainer1 = viewContainer1;
        this.superPlayer = superPlayer;
        this.backView = backView;
        this.closeView = closeView;
        this.viewContainer2 = closeView;
    }
}
