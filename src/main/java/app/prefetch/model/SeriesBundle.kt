/*
 * Holds optional series details, and isSampleSeries defaults to false.
 */
package app.prefetch.model

data class SeriesBundle(
    val smartCallToAction: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val isSampleSeries: Boolean = false
)
