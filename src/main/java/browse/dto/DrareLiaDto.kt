/*
 * Serializable record of items, an item cycle length in seconds, a refresh policy and actions, all
 * nullable.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.DrareLiaDto")
data class DrareLiaDto(
    val items: List<DrareLiaItemDto>?,
    val itemCycleLengthSeconds: Int?,
    val refreshPolicy: PlaybackSourceRecord?,
    val actions: ActionsDto?
)
