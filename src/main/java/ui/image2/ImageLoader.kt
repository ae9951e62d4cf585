package ui.image2

import android.content.Context
import android.widget.ImageView
import app.ui.size.ImageSource

/**
 * Describes a framework for loading an image into an [ImageView].
 */
internal interface ImageLoader {
    /**
     * Loads [imageType] into [imageView]
     *
     * @param[imageView] The [ImageView] target where [imageType] will be loaded.
     * @param[imageType] The [ImageSource] which will be loaded into [imageView].
     * @param[imageFrameworkParams] The params for the framework
     */
    fun loadImage(
        imageView: ImageView,
        imageType: ImageSource,
        imageFrameworkParams: ImageFrameworkParams,
    )

    /**
     * Preloads the image into the cache using the supplied image framework.
     *
     * @param[context] [Context] to be used for preloading
     * @param[imageType] The [ImageSource] which will be preloaded.
     * @param[imageFrameworkParams] The params for the framework
     */
    fun preloadImage(
        context: Context,
        imageType: ImageSource,
        imageFrameworkParams: ImageFrameworkParams,
    )
}
