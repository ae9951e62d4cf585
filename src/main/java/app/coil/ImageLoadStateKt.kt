/*
 * Reads ImageLoadState from ImageRequest or Options extras and writes it on a builder, all under
 * one key; reads yield null when absent.
 */
package app.coil

import coil3.request.ImageRequest
import coil3.request.Options

internal val ImageRequest.imageLoadState: ImageLoadState?
    get() {
        return extras[ImageLoadState.CACHE_KEY]
    }

internal val Options.imageLoadState: ImageLoadState?
    get() {
        return extras[ImageLoadState.CACHE_KEY]
    }

internal fun ImageRequest.Builder.setImageLoadState(state: ImageLoadState): ImageRequest.Builder {
    extras.set(ImageLoadState.CACHE_KEY, state)

    return this
}
