/*
 * Collects what to load and how to show it: url, scale type, corner transform, load options and
 * cross-fade. build() copies these into an ImageConfiguration. The lifecycle stays View and
 * animate stays true, because neither has a public setter here.
 */
package app.imageloader

import app.image.ImageConfiguration
import app.image.ImageCorners
import app.image.ImageLifecycle
import app.image.ImageScaleType
import app.image.LoadOptions
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RequestBuilder {
    var scaleType: ImageScaleType? = null
    var transform: ImageCorners? = null
    var url: String? = null

    private var targetType: ImageLifecycle = ImageLifecycle.View
    var options: LoadOptions = LoadOptions()
    private var animate = true
    var crossFade = true

    internal fun build() = ImageConfiguration(
        lifecycle = targetType,
        options = options,
        scale = scaleType,
        transform = transform,
        animate = animate,
        url = url,
        crossFade = crossFade,
    )
}
