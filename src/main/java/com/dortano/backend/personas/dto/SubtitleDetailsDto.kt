/*
 * Holds subtitle styling settings as ten nullable strings, read and written by
 * SubtitleDetailsDtoJsonAdapter, where any key absent from the JSON stays null.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi finds the adapter by loading the class named
 * SubtitleDetailsDtoJsonAdapter from this package.
 */
@JsonClass(generateAdapter = true)
data class SubtitleDetailsDto(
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
