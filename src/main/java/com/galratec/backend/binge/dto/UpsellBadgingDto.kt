/*
 * Holds one required flag carried as the JSON key "enabled".
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsellBadgingDto(
    @Json(name = "enabled") val enabled: Boolean,
)
