package app.coil

import com.dortano.ui.coil.urltransformer.UrlTransformerKey

/**
 * Represents the different sources from which an image can be loaded.
 */
sealed interface ImageSource {
    /**
     * An image source that is loaded from a network URL.
     * @property url The URL of the image.
     * @property urlTransformerKey The transformer to apply to the URL.
     */
    data class Network(val url: String?, val urlTransformerKey: UrlTransformerKey?) : ImageSource

    /**
     * An image source that is loaded from custom data.
     * This can be any object that Coil is configured to handle.
     * @property data The custom data for the image.
     */
    data class Custom(val data: Any?) : ImageSource
}
