/*
 * View binding adapters: one maps a Boolean to VISIBLE or GONE, the other routes a view's clicks
 * into a Command through RxBinding.
 */
package app.common.core.binding.adapter.view;

import android.view.View;

import app.common.core.binding.command.Command;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

public class ViewBindings {

    public static void setVisible(View view, Boolean visible) {
        // The Boolean is unboxed here, so the value passed in must be non-null.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    // Clicks pass through a one-second throttle unless noThrottle is set.
    public static void bindClickCommand(View view, final Command clickCommand, boolean noThrottle) {
        if (!noThrottle) {
            // throttleFirst passes the first click and drops any others within the following
            // second.
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (clickCommand != null) {
                            clickCommand.execute();
                        }
                    });
        } else {
            RxView.clicks(view)
                    .subscribe(o -> {
                        if (clickCommand != null) {
                            clickCommand.execute();
                        }
                    });
        }
    }
}
