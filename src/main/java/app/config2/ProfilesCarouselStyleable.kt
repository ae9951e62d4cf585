package app.config2

import resources.R

/**
 * The styleable of the legacy profiles carousel (declare-styleable ProfilesCarousel): the
 * attribute array to obtain and the index of each attribute in it.
 */
object ProfilesCarouselStyleable {
    /** Attributes read by the carousel, in the order of their indexes. */
    val ProfilesCarousel: IntArray get() = R.styleable.ProfilesCarousel

    /** Index of the gap between the tablet layout's items. */
    val ProfilesCarousel_spacing: Int get() = R.styleable.ProfilesCarousel_spacing
}
