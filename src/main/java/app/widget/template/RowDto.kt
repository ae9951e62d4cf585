package app.widget.template

import kotlinx.serialization.Serializable

/**
 * A row of the widget with its items grouped by column position.
 */
@Serializable
internal data class RowDto(
    val left: List<AlriVan> = listOf(),
    val center: List<AlriVan> = listOf(),
    val right: List<AlriVan> = listOf()
)
