/*
 * Holds one optional enabled flag that may be true, false or null.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsellBadgingDto(
    @Json(name = "enabled")
    val enabled: Boolean?
)
