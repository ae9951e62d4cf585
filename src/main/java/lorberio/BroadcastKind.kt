/*
 * Serializable enum matched by exact constant name, so any other string makes decoding fail.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelScheduleItemDto.AiringType")
enum class BroadcastKind {
    Live, Repeat, New, Taped
}
