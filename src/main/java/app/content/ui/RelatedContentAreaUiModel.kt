/*
 * Holds the ordered content areas shown as related content, empty by default.
 */
package app.content.ui

data class RelatedContentAreaUiModel(
    val items: List<ContentArea> = emptyList()
)
