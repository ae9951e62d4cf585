package ui.image2

import app.image.ErrorImage
import app.image.FallbackImage
import app.image.ImageCallbacks
import app.image.ImageConfiguration
import app.image.PlaceholderImage

/**
 * A collection of objects describing the image to load.
 *
 * @param[placeholder] An image shown before the original image is loaded.
 * @param[fallback] An image shown when the original image could not be found.
 * @param[error] An image shown when an error occurs loading the original image.
 * @param[config] Additional configurations for the image.
 * @param[callbacks] A collection of callbacks for loading events.
 */
data class ImageFrameworkParams(
    val callbacks: ImageCallbacks = ImageCallbacks(),
    val config: ImageConfiguration = ImageConfiguration(),
    val error: ErrorImage = ErrorImage(),
    val fallback: FallbackImage = FallbackImage(),
    val placeholder: PlaceholderImage = PlaceholderImage(),
)
