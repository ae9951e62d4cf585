/*
 * Holds a channel's name, logo templates and style, advisories and age rating; every field is
 * nullable, so JSON may omit any of them.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Channel(
    @Json(name = "name")
    val name: String?,
    @Json(name = "logos")
    val logos: List<ImageTemplate>?,
    @Json(name = "logoStyle")
    val logoStyle: String?,
    @Json(name = "advisory")
    val advisory: List<Advisory>?,
    @Json(name = "ageRating")
    val ageRating: AgeRating?,
)
