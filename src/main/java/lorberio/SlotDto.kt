package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The range, in seconds, that the channel guide asks refreshes to be spread over.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.JitterDto")
data class SlotDto(
    @SerialName("min") val minSeconds: Int,
    @SerialName("max") val maxSeconds: Int,
)
