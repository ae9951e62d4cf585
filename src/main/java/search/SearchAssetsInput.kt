package search

/**
 * Wrapper object that encapsulates all of the data needed for searches
 */
internal data class SearchAssetsInput(
    val term: String,
    val userContentSegments: List<String>?,
    val discoveryContentSegments: List<String>?,
    val playOutContentSegments: List<String>?,
    val genres: List<String>,
    val subGenres: List<String>,
    val contentFormats: List<String>,
    val personaId: String?
)
