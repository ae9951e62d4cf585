/*
 * Holds a section's required code and name, plus a required list of channel strings.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionDto(
    @Json(name = "code")
    val code: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "channels")
    val channels: List<String>
)
