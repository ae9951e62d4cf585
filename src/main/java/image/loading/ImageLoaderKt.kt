package image.loading

import android.widget.ImageView
import dagger.hilt.EntryPoints
import ui.image2.ImageLoaderImpl

/**
 * The provider is resolved on every call, so nothing is cached here.
 */
internal fun imageLoaderFor(imageView: ImageView): ImageLoaderImpl {
    // The provider is looked up from the application context on every call.
    val provider: ImageLoaderProvider = EntryPoints.get(
        imageView.context.applicationContext,
        ImageLoaderProvider::class.java,
    )
    return provider.imageLoader
}
