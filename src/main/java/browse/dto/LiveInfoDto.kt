/*
 * Serializable live section: optional description plus a nullable list of single live events.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.LiveInfoDto")
data class LiveInfoDto(
    val description: String?,
    val content: List<SingleLiveEventDto>?,
)
