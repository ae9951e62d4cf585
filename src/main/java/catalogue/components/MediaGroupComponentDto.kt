/*
 * Media group component: a list of blocks, each a list of items, and an optional separator.
 */
package catalogue.components

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("mediaGroup")
data class MediaGroupComponentDto(
    val separator: String?,
    val blocks: List<List<MediaGroupBlockItemDto>>
) : ComponentDto
