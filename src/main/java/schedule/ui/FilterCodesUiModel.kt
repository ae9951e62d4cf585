/*
 * Holds one genre code and subgenre code pair for schedule filtering.
 */
package schedule.ui

data class FilterCodesUiModel(
    val genreCode: String,
    val subGenreCode: String,
)
