/*
 * Holds ten optional subtitle styling values, each kept as a string, which Moshi maps to and from
 * JSON keys of the same names.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true asks Moshi's code generator for an adapter, which is named by appending
 * JsonAdapter to the class name.
 */
@JsonClass(generateAdapter = true)
data class LegacySubtitleDetailsEntity(
    @Json(name = "characterColour") val characterColour: String?,
    @Json(name = "characterSize") val characterSize: String?,
    @Json(name = "fontStyle") val fontStyle: String?,
    @Json(name = "characterOpacity") val characterOpacity: String?,
    @Json(name = "characterEdgeAttributes") val characterEdgeAttributes: String?,
    @Json(name = "characterEdgeColour") val characterEdgeColour: String?,
    @Json(name = "backgroundColour") val backgroundColour: String?,
    @Json(name = "backgroundOpacity") val backgroundOpacity: String?,
    @Json(name = "windowColour") val windowColour: String?,
    @Json(name = "windowOpacity") val windowOpacity: String?,
)
