/*
 * Holds one genre entry read from JSON. It has four required fields, and each JSON key matches its
 * property name.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreDto(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "code") val code: String,
    @Json(name = "primary") val primary: Boolean
)
