/*
 * Base class for the requests in this package. It keeps the target ImageView for its subclasses,
 * along with an optional Dimension and five settings objects that each start as a default
 * instance. A subclass such as LogoImageRequestBuilder hands all of these to the loader.
 */
package app.imageloader

import android.widget.ImageView
import app.image.ErrorImage
import app.image.FallbackImage
import app.image.ImageCallbacks
import app.image.ImageConfiguration
import app.image.PlaceholderImage
import app.ui.size.Dimension
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
abstract class ImageRequest(
    protected val imageView: ImageView,
) {
    var listener: Dimension? = null
    var request: ImageConfiguration = ImageConfiguration()
    var callbacks: ImageCallbacks = ImageCallbacks()
    var imageOptions: ErrorImage = ErrorImage()
    var cacheOptions: FallbackImage = FallbackImage()
    var transforms: PlaceholderImage = PlaceholderImage()
}
