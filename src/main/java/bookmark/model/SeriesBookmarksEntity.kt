/*
 * Links a persona's variant ID to a series ID and a season ID.
 */
package bookmark.model

data class SeriesBookmarksEntity(
    val providerVariantId: String,
    val personaId: String,
    val seriesId: String,
    val seasonId: String,
)
