package app.widget.template

import kotlinx.serialization.Serializable

/**
 * A row of the widget with its items grouped by column position.
 */
@Serializable
internal data class RowDto(
    val left: List<ChannelsState> = listOf(),
    val center: List<ChannelsState> = listOf(),
    val right: List<ChannelsState> = listOf()
)
