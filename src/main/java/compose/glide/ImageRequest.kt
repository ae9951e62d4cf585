/*
 * A Glide request built on BaseGlideRequest whose only addition is a listener that forwards
 * success and failure to the caller's ImageCallbacks.
 */
package compose.glide

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.image.ErrorImage
import app.image.FallbackImage
import app.image.ImageCallbacks
import app.image.ImageConfiguration
import app.image.PlaceholderImage
import app.ui.size.ImageSource

internal class ImageRequest(
    context: Context,
    imageType: ImageSource,
    private val callbacks: ImageCallbacks,
    config: ImageConfiguration,
    error: ErrorImage,
    fallback: FallbackImage,
    placeholderImage: PlaceholderImage
) : BaseGlideRequest(context, imageType, config, error, fallback, placeholderImage) {

    /**
     * Created once per request, and getRequestListener returns this same instance on every call.
     */
    private val requestListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            callbacks.onSuccess.invoke()
            // Returning false lets Glide continue its normal handling of the target after the
            // callback runs.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Only the model reaches onFailed; the GlideException is not forwarded.
            callbacks.onFailed.invoke(model)
            return false
        }
    }

    override fun getRequestListener(): RequestListener<Drawable> {
        return requestListener
    }
}
