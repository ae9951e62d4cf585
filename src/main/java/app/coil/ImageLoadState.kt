/*
 * Load state carried as an ImageRequest extra, null unless set.
 */
package app.coil

import coil3.Extras

data class ImageLoadState(
    val originalImageRequestData: ImageRequestData,
    val source: ImageSource,
    val isFallbackSource: Boolean,
) {
    companion object {
        val CACHE_KEY: Extras.Key<ImageLoadState?> = Extras.Key(default = null)
    }
}
