package app.catalog2

/**
 * List of genres and subgenres.
 */
data class GenreList(
    val genre: List<Genre>?,
    val subgenre: List<Genre>?,
)
