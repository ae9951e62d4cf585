/*
 * Immutable data for a DrareLia: an id plus a nullable cycle length in seconds, items, refresh
 * policy, actions and update time. Each item holds a stats type and view elements that are either
 * icons or text.
 */
package app.catalog.model

import java.time.Instant

data class DrareLia(
    val id: String,
    val itemCycleLengthSeconds: Int?,
    val items: List<DrareLiaItem>?,
    val refreshPolicy: RefreshPolicy?,
    val actions: Actions?,
    val updatedAt: Instant?,
) {

    data class DrareLiaItem(
        val statsType: String?,
        val viewElements: List<ViewElements>?,
    ) {

        data class ViewElements(
            val type: ViewElementType,
            val accessibilityLabel: String?,
            val value: String,
        ) {
            enum class ViewElementType(val value: String) {
                Icon("icon"),
                Text("text"),
            ;
                companion object {
                    /**
                     * Compares the raw string exactly, case included, with each entry's value and
                     * returns null when none matches. For example, "icon" gives Icon, but "Icon"
                     * gives null.
                     */
                    fun fromValue(value: kotlin.String): ViewElementType? = entries.find { it.value == value }
                }
            }
        }
    }
}
