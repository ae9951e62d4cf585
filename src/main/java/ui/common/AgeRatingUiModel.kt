/*
 * Holds an optional age-rating display text and an optional pictogram for the UI.
 */
package ui.common

data class AgeRatingUiModel(
    val display: String? = null,
    val pictogram: String? = null
)
