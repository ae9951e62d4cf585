/*
 * Serializable wrapper around one nullable flag, where null stays distinct from false.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.UpsellBadgingDto")
data class LabelDto(
    val enabled: Boolean?
)
