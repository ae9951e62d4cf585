/*
 * Groups an optional cooldown, a list of Event2 triggers and a Ttl; each defaults to null and may
 * be absent.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.RefreshPolicyDto")
data class RefreshPolicyDto(
    val cooldown: Int? = null,
    val event: List<Event2>? = null,
    val ttl: Ttl? = null
)
