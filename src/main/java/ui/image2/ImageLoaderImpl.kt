package ui.image2

import android.content.Context
import android.widget.ImageView
import app.ui.size.Dimension
import app.ui.size.ImageSource
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer
import com.dortano.ui.image.urltransformer.ImageUrlTransformer
import com.dortano.ui.image.urltransformer.UrlTransformer
import java.io.File

/**
 * The image loader loading images passed by urls.
 *
 * @param[imageFramework] the image loader that loads an image into an ImageView.
 * @param[imageSizeUrlTransformer] an image url transformer for the aspect ration of the image.
 * @param[imageQualityUrlTransformer] an image url transformer to scale the image for quality.
 * @param[imageFormatTransformer] an image url transformer for the format of the image.
 */
class ImageLoaderImpl internal constructor(
    private val imageFramework: ImageLoader,
    private val imageSizeUrlTransformer: DimensionUrlTransformer,
    private val imageQualityUrlTransformer: ImageUrlTransformer,
    private val imageFormatTransformer: UrlTransformer,
) {
    /**
     * Loads a drawable into an [ImageView] based on the supplied [ImageFrameworkParams].
     * There is no image size transformation for drawables.
     *
     * @param[imageView] The [ImageView] target for the image.
     * @param[resourceId] The resourceId of the [Drawable] to be loaded.
     * @param[imageFrameworkParams] The params for the framework
     */
    fun loadResource(
        imageView: ImageView,
        resourceId: Int,
        imageFrameworkParams: ImageFrameworkParams,
    ) = imageFramework.loadImage(
        imageView = imageView,
        imageType = ImageSource.Resource(resourceId),
        imageFrameworkParams = imageFrameworkParams,
    )

    /**
     * Loads an image via supplied url into an [ImageView] based on the supplied [ImageFrameworkParams].
     *
     * @param[imageView] The [ImageView] target for the image.
     * @param[imageWidth] Intended image view's width for external image cropping.
     * @param[url] The url of the image to be loaded.
     * @param[imageFrameworkParams] The params for the framework
     */
    fun loadUrl(
        imageView: ImageView,
        imageWidth: Dimension?,
        url: String,
        imageFrameworkParams: ImageFrameworkParams,
    ) {
        // Width is applied first; a null width skips sizing and the raw url continues to the
        // quality and format steps.
        val urlAfterSizeTransformation = imageWidth?.let {
            imageSizeUrlTransformer.transform(url, width = it, null)
        } ?: url
        // Quality is applied to the sized url, and the format step then works on that result, so
        // each transformer sees the previous one's output.
        val urlAfterImageQualityTransformation =
            imageQualityUrlTransformer.transform(urlAfterSizeTransformation)

        val urlAfterImageFormatTransformation =
            imageFormatTransformer.transform(urlAfterImageQualityTransformation)

        // Only the fully transformed url reaches the framework, wrapped as Url2.
        imageFramework.loadImage(
            imageView = imageView,
            imageType = ImageSource.Url2(urlAfterImageFormatTransformation),
            imageFrameworkParams = imageFrameworkParams,
        )
    }

    /**
     * Loads an image via supplied file into an [ImageView] based on the supplied [ImageFrameworkParams].
     *
     * @param[imageView] The [ImageView] target for the image.
     * @param[file] The file of the image to be loaded.
     * @param[imageFrameworkParams] The params for the framework
     */
    fun loadFile(
        imageView: ImageView,
        file: File,
        imageFrameworkParams: ImageFrameworkParams,
    ) = imageFramework.loadImage(
        imageView = imageView,
        imageType = ImageSource.ImageFile(file),
        imageFrameworkParams = imageFrameworkParams,
    )

    /**
     * Preloads the image into the cache using the supplied image framework.
     *
     * @param[context] [Context] to be used for preloading
     * @param[imageWidth] Intended image view's width for external image cropping.
     * @param[url] The url of the image to be preloaded.
     * @param[imageFrameworkParams] The params for the framework
     */
    fun preloadUrl(
        context: Context,
        imageWidth: Dimension?,
        url: String,
        imageFrameworkParams: ImageFrameworkParams,
    ) {
        // Same transformation chain as loadUrl, so a preloaded entry matches the url a later load
        // with the same width requests.
        val urlAfterSizeTransformation = imageWidth?.let {
            imageSizeUrlTransformer.transform(url, width = it, null)
        } ?: url
        val urlAfterImageQualityTransformation =
            imageQualityUrlTransformer.transform(urlAfterSizeTransformation)

        val urlAfterImageFormatTransformation =
            imageFormatTransformer.transform(urlAfterImageQualityTransformation)

        // Preloading needs only a Context, not an ImageView, so it can run before any view exists.
        imageFramework.preloadImage(
            context = context,
            imageType = ImageSource.Url2(urlAfterImageFormatTransformation),
            imageFrameworkParams = imageFrameworkParams,
        )
    }
}
