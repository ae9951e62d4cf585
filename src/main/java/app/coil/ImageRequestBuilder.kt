package app.coil

import com.dortano.ui.coil.urltransformer.UrlTransformerKey

/**
 * A builder for creating [ImageRequestData], which contains a primary image source and optional fallback sources.
 * Provides utility functions to simplify the creation of different types of image sources.
 */
class ImageRequestBuilder(
    private val source: ImageSource,
) {
    /**
     * The fallback sources to be used if the primary source fails to load.
     */
    var fallbackSources = emptyList<ImageSource>()

    /**
     * Builds the [ImageRequestData] with the configured primary and fallback sources.
     */
    internal fun build(): ImageRequestData = ImageRequestData(source, fallbackSources)

    /**
     * Creates a list containing a single [ImageSource.Custom].
     */
    fun customSources(data: Any): List<ImageSource.Custom> = listOf(ImageSource.Custom(data))

    /**
     * Creates a list containing a single [ImageSource.Network], or an empty list if [url] is null.
     */
    fun networkSources(
        url: String?,
        transformer: UrlTransformerKey? = DefaultUrlTransformer,
    ): List<ImageSource.Network> = networkSourcesOf(listOf(url), transformer)

    /**
     * Creates a list of [ImageSource.Network] from a list of URLs, skipping null URLs.
     */
    fun networkSourcesOf(
        urls: List<String?>,
        transformer: UrlTransformerKey? = DefaultUrlTransformer,
    ): List<ImageSource.Network> = urls.filterNotNull().map { ImageSource.Network(it, transformer) }
}
