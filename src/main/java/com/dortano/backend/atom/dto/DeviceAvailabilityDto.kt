/*
 * Wraps a single optional available flag, which is null when the key is absent or null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceAvailabilityDto(
    @Json(name = "available")
    val available: Boolean?
)
