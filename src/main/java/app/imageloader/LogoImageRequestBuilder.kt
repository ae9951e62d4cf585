package app.imageloader

import android.widget.ImageView
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Built only from inside this module; url is null until assigned.
 */
@Instrumented
class LogoImageRequestBuilder internal constructor(
    imageView: ImageView,
) : ImageRequest(imageView = imageView) {
    var url: String? = null
}
