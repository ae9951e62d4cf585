/*
 * Holds a call to action: the action, which JSON must supply, plus an optional type, identifiers,
 * slug, and the account and content segment lists. Its JSON names match the Kotlin property names.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CallToActionBehaviour(
    @Json(name = "action")
    val action: String,
    @Json(name = "type")
    val type: String?,
    @Json(name = "pvid")
    val pvid: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "providerSeriesId")
    val providerSeriesId: String?,
    @Json(name = "requiredAccountSegments")
    val requiredAccountSegments: List<String>?,
    @Json(name = "requiredContentSegments")
    val requiredContentSegments: List<String>?,
)
