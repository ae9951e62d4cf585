/*
 * Serializable wrapper whose single upsell badging field is required, so decoding fails when it is
 * absent.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.binge.dto.BadgingDto")
data class BadgingDto(
    val upsellBadging: UpsellBadgingDto
)
