/*
 * Logo description with three optional string fields, each of which stays null when absent.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoDto(
    @Json(name = "key") val key: String?,
    @Json(name = "template") val template: String?,
    @Json(name = "type") val type: String?
)
