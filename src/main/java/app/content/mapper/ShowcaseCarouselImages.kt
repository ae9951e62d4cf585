/*
 * Pairs image-type lists for compact and medium layouts.
 */
package app.content.mapper

import app.catalog.model.Image

data class ShowcaseCarouselImages(
    val compact: List<Image.ImageType>,
    val medium: List<Image.ImageType>,
)
