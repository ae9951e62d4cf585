/*
 * A device entry read from JSON with two nullable strings, platform and type.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatsHDAvailabilityAvailableDevicesDto(
    @Json(name = "platform") val platform: String?,
    @Json(name = "type") val type: String?,
)
