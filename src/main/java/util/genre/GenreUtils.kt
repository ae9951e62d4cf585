package util.genre

/**
 * Returns the last item in the comma separated string of genres.
 */
fun lastGenre(genresAsString: String?): String? {
  // Array will at least have one element if the string is not null
  return genresAsString?.split(",")?.lastOrNull()
}

fun combineGenreKeys(genres: List<String>?, subgenres: List<String>?): String? {
    // Null genres give null, even when subgenres exist.
    val combinedGenres = genres?.joinToString(separator = ",")
    // The leading comma joins subgenres onto the genres, e.g. ["Drama"], ["Crime"] gives
    // "drama,crime"; an empty subgenre list still adds a trailing comma.
    val combinedSubgenres = subgenres?.joinToString(separator = ",", prefix = ",")

    return if (combinedGenres != null) {
        (combinedGenres + (combinedSubgenres ?: "")).lowercase()
    } else {
        null
    }
}
