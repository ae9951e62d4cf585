/*
 * Holds a genre's id, title and code strings plus a nullable primary flag.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreDto(
    @Json(name = "id") val id: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "primary") val primary: Boolean?
)
