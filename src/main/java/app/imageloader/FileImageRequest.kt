/*
 * Image request bound to an ImageView that adds an optional file, null until a caller assigns one.
 */
package app.imageloader

import android.widget.ImageView
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

@Instrumented
class FileImageRequest internal constructor(
    imageView: ImageView,
) : ImageRequest(imageView = imageView) {
    var file: File? = null
}
