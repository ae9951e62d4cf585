/*
 * Wraps one optional upsell label for serialization, so a badge may be absent.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.BadgingDto")
data class BadgingDto(
    val upsellBadging: LabelDto?,
)
