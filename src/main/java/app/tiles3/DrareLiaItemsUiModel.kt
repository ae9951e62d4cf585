/*
 * Holds the view elements to render, plus a status type kept private.
 */
package app.tiles3

data class DrareLiaItemsUiModel(
    private val statusType: String?,
    val viewElements: List<ViewElement>,
)
