/*
 * Serializable upsell badge holding a single non-null enabled flag, which every payload must
 * supply.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.BadgingUpsellBadgingDto")
data class BadgingUpsellBadgingDto(
    val enabled: Boolean
)
