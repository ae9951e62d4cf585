package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A placement image of a schedule item, as the channel guide sends it: its type, address and the
 * area it is meant for, each of which may be absent.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ImageDto")
data class TagDto(
    val type: String?,
    val url: String?,
    val area: String?,
)
