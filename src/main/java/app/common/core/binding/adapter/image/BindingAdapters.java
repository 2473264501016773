package app.common.core.binding.adapter.image;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableInt;

public final class BindingAdapters {

    // Shows the resource held by the observable, or hides the view when it is 0.
    public static void setImageResourceOrHide(ImageView imageView, ObservableInt resource) {
        // A null observable leaves the view's visibility and image unchanged.
        if (resource == null) {
            return;
        }
        if (resource.get() != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resource.get());
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}
