/*
 * Carries one required enabled flag for upsell badging, and decoding fails if it is missing.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpsellBadgingDto(
    val enabled: Boolean
)
