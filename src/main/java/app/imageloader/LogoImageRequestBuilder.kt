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

    /**
     * Loads [url] into the view, sized by [listener] when it is set; without a url nothing is
     * loaded.
     */
    fun load() {
        val url = url ?: return
        image.loading.imageLoaderFor(imageView).loadUrl(
            imageView,
            listener,
            url,
            ui.image2.ImageFrameworkParams(callbacks, request, imageOptions, cacheOptions, transforms),
        )
    }
}
