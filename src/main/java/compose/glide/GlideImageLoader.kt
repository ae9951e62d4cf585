/*
 * Adapts the ImageLoader interface to Glide. loadImage builds an ImageViewRequest that loads into
 * the given view, while preloadImage builds an ImageRequest from a bare Context and calls show()
 * to preload with no view. Each call creates a fresh request object from the fields of
 * ImageFrameworkParams, and only the view path receives imageLoadReporter.
 */
package compose.glide

import android.content.Context
import android.widget.ImageView
import app.ui.size.ImageSource
import ui.image2.ImageFrameworkParams
import ui.image2.ImageLoader

internal class GlideImageLoader(
    private val imageLoadReporter: ImageLoadReporter
) : ImageLoader {
    override fun loadImage(
        imageView: ImageView,
        imageType: ImageSource,
        imageFrameworkParams: ImageFrameworkParams
    ) {
        val imageViewRequest = ImageViewRequest(
            imageView = imageView,
            imageType = imageType,
            callbacks = imageFrameworkParams.callbacks,
            config = imageFrameworkParams.config,
            error = imageFrameworkParams.error,
            fallback = imageFrameworkParams.fallback,
            placeholderImage = imageFrameworkParams.placeholder,
            imageLoadReporter = imageLoadReporter,
        )
        // imageType is passed again here so loadInto can derive the model it reports, alongside
        // the copy given to the constructor for building the request.
        imageViewRequest.loadInto(imageType)
    }

    override fun preloadImage(
        context: Context,
        imageType: ImageSource,
        imageFrameworkParams: ImageFrameworkParams
    ) {
        val imageRequest = ImageRequest(
            context = context,
            imageType = imageType,
            callbacks = imageFrameworkParams.callbacks,
            config = imageFrameworkParams.config,
            error = imageFrameworkParams.error,
            fallback = imageFrameworkParams.fallback,
            placeholderImage = imageFrameworkParams.placeholder
        )

        imageRequest.show()
    }
}
