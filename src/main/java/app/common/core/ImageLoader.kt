/*
 * Starts a Glide load of url into view, tied to the lifecycle of the view's host.
 */
package app.common.core

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the image at url in view. */
fun loadImage(view: ImageView, url: String?) {
    Glide.with(view).load(url).into(view)
}
