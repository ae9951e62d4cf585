/*
 * Starts one logo image request for each view-to-URL entry and reports when every request has
 * finished. All callbacks share the local imagesLoaded counter. A success shows its view and a
 * failure hides it, and both add one and return the new count, which the callback stores back.
 * When the count reaches the map size, the optional onAllImagesLoad runs. With three entries it
 * fires on the third result, in any order. An empty map never calls it.
 */
package image.loading

import android.view.View
import android.widget.ImageView
import imagerequest.ImageCallbacksBuilder
import imagerequest.LogoImageRequestBuilder
import logging.Log2
import ui.image2.ImageFrameworkParams
import ui.image2.ImageLoaderImpl

internal fun Map<ImageView, String>.loadAllImages(
    onAllImagesLoad: (() -> Unit)?,
) {
    var imagesLoaded = 0

    for ((imageView, imageUrl) in entries) {
        val builder = LogoImageRequestBuilder(imageView)
        builder.setUrl(imageUrl)
        builder.setCallbacks(
            ImageCallbacksBuilder().apply {
                onSuccess {
                    imagesLoaded = onImageLoaded(
                        imageView = imageView,
                        loaded = imagesLoaded,
                        toLoad = this@loadAllImages.size,
                        onAllImagesLoad = onAllImagesLoad,
                    )
                }
                onError { _ ->
                    imagesLoaded = onImageFailed(
                        imageView = imageView,
                        loaded = imagesLoaded,
                        toLoad = this@loadAllImages.size,
                        onAllImagesLoad = onAllImagesLoad,
                    )
                }
            }.build(),
        )

        val imageLoader: ImageLoaderImpl = imageLoaderFor(imageView)
        // A builder with no URL makes no request and logs a fatal message that is built only when
        // needed.
        builder.url?.let { url ->
            imageLoader.loadUrl(
                imageView,
                builder.sizeTransform,
                url,
                ImageFrameworkParams(builder.callbacks, builder.config, builder.error, builder.fallback),
            )
        } ?: Log2.fatal(message = InvalidBuilderMessage(builder))
    }
}

private fun onImageLoaded(
    imageView: ImageView,
    loaded: Int,
    toLoad: Int,
    onAllImagesLoad: (() -> Unit)?,
): Int {
    imageView.visibility = View.VISIBLE
    val newLoaded = loaded + 1
    if (newLoaded == toLoad) {
        onAllImagesLoad?.invoke()
    }
    return newLoaded
}

private fun onImageFailed(
    imageView: ImageView,
    loaded: Int,
    toLoad: Int,
    onAllImagesLoad: (() -> Unit)?,
): Int {
    imageView.visibility = View.GONE
    val newLoaded = loaded + 1
    if (newLoaded == toLoad) {
        onAllImagesLoad?.invoke()
    }
    return newLoaded
}
