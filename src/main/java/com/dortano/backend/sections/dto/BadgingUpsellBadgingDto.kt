/*
 * Holds whether the upsell badge is enabled. The field is a non-null Boolean, so its adapter
 * requires the key to be present.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingUpsellBadgingDto(
    @Json(name = "enabled")
    val enabled: Boolean,
)
