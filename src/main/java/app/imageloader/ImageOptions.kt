/*
 * Holds a placeholder resource id, a placeholder drawable and tags, and build() packs the three
 * into an ErrorImage in that order.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import app.image.ErrorImage
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ImageOptions {
    var placeholderResId: Int? = null
    private var placeholder: Drawable? = null
    var tags: List<String>? = null

    internal fun build() = ErrorImage(placeholderResId, placeholder, tags)
}
