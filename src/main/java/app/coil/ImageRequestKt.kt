package app.coil

import com.dortano.ui.coil.urltransformer.UrlTransformerKey

/**
 * Creates an [ImageRequestData] using a DSL-style builder block.
 *
 * @param url The primary URL for the main image source.
 * @param transformer The URL transformer for the primary source. Defaults to [DefaultUrlTransformer].
 * @param block A lambda to configure fallback sources via [ImageRequestBuilder.fallbackSources].
 * @return [ImageRequestData] containing the primary and any fallback image sources.
 */
fun buildImageRequest(
    url: String?,
    transformer: UrlTransformerKey? = DefaultUrlTransformer,
    block: ImageRequestBuilder.() -> Unit = {},
): ImageRequestData =
    ImageRequestBuilder(ImageSource.Network(url, transformer))
        .apply(block)
        .build()
