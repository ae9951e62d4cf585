/*
 * Image request bound to an ImageView that adds an optional resId, null until a caller assigns
 * one.
 */
package app.imageloader

import android.widget.ImageView
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ResourceImageRequest internal constructor(
    imageView: ImageView,
) : ImageRequest(imageView = imageView) {
    var resId: Int? = null
}
