/*
 * Holds three optional logo strings, read from and written to the JSON keys Default, Dark and
 * Light.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChannelLogoDto(
    @Json(name = "Default")
    val default: String?,
    @Json(name = "Dark")
    val dark: String?,
    @Json(name = "Light")
    val light: String?
)
