package bookmark.model

internal data class SeriesBookmarksEntity(
    val providerVariantId: String,
    val personaId: String,
    val seriesId: String,
    val seasonId: String,
)
