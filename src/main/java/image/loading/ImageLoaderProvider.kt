/*
 * Exposes an ImageLoaderImpl that imageLoaderFor reads through a Hilt entry point.
 */
package image.loading

import ui.image2.ImageLoaderImpl

interface ImageLoaderProvider {
    val imageLoader: ImageLoaderImpl
}
