/*
 * Loads an image into one ImageView through the base request steps, reporting outcomes to
 * ImageCallbacks and an ImageLoadReporter. loadInto first reports the model as cleared, then swaps
 * the lifecycle observer kept for this view, then builds the request and starts it into the view.
 * The shared listener forwards success and failure only when the configured lifecycle allows, and
 * never consumes the event.
 */
package compose.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.image.ErrorImage
import app.image.FallbackImage
import app.image.ImageCallbacks
import app.image.ImageConfiguration
import app.image.PlaceholderImage
import app.image.isContextLifecycle
import app.image.isViewLifecycle
import app.ui.size.ImageSource
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.WeakHashMap

internal class ImageViewRequest(
    private val imageView: ImageView,
    imageType: ImageSource,
    private val callbacks: ImageCallbacks,
    private val config: ImageConfiguration,
    error: ErrorImage,
    fallback: FallbackImage,
    placeholderImage: PlaceholderImage,
    private val imageLoadReporter: ImageLoadReporter,
) :
    BaseGlideRequest(
        context = imageView.context,
        imageType = imageType,
        config = config,
        error = error,
        fallback = fallback,
        placeholderImage = placeholderImage,
    ) {

    private val requestListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Reads as (context lifecycle and attached) or view lifecycle. A view lifecycle passes
            // events even when the view is detached, a context lifecycle passes them only while it
            // is on a window, and any other setting passes neither.
            if (config.lifecycle.isContextLifecycle && imageView.isAttachedToWindow || config.lifecycle.isViewLifecycle) {
                callbacks.onSuccess()
                imageLoadReporter.onResourceReady(model, dataSource)
            }
            // Returning false leaves Glide to set the drawable on the target as usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            if (config.lifecycle.isContextLifecycle && imageView.isAttachedToWindow || config.lifecycle.isViewLifecycle) {
                callbacks.onFailed(model)
                imageLoadReporter.onLoadFailed(model, e?.message)
            }
            // Also false, so Glide still goes on to show the error or fallback image.
            return false
        }
    }

    fun loadInto(imageType: ImageSource) {
        // The raw value held by each source kind, used as the key in every reporter call; for Url2
        // it is the plain URL string even when the load uses CustomKeyUrl.
        val model = when (imageType) {
            is ImageSource.ImageFile -> imageType.file
            is ImageSource.Url2 -> imageType.url
            is ImageSource.Resource -> imageType.resId
            is ImageSource.DrawableImage -> imageType.drawable
        }
        imageLoadReporter.onLoadCleared(model)

        // The observer removes itself on destroy, so it fires at most once; with no lifecycle
        // owner none is added. A request is made per load, so the observer of a previous load
        // into the same view is kept per view and removed first.
        val lifecycle = imageView.findViewTreeLifecycleOwner()?.lifecycle
        viewObservers.remove(imageView)?.let { lifecycle?.removeObserver(it) }
        // Copied to a local so the observer captures the reporter and model but not this request,
        // which holds the view.
        val reporter = imageLoadReporter
        lifecycle?.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                    reporter.onLoadStarted(model)
                }
            }.also { viewObservers[imageView] = it },
        )

        buildRequest()?.into(imageView)
    }

    /**
     * The same listener instance serves the main request and every error-URL request built by the
     * base class.
     */
    override fun getRequestListener(): RequestListener<Drawable> = requestListener

    private companion object {
        // Weak keys, and observers that hold no view, so a dropped view can still be collected.
        private val viewObservers = WeakHashMap<ImageView, DefaultLifecycleObserver>()
    }
}
