/*
 * Holds a serializable list item's icon, given as optional text or optional image string.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
internal data class ListWidgetItemDto(
    val iconText: String?,
    val iconImage: String?
)
