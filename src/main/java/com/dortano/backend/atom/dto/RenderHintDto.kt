/*
 * Holds twelve optional rendering hints as strings, each tied to a JSON key by @Json. Flag-like
 * hints such as hideLogo stay strings, so callers must parse them.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key is the lowercase "autoplay" while the property is autoPlay, so renaming either side
 * breaks the mapping.
 */
@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "autoplay")
    val autoPlay: String?,
    @Json(name = "groupTemplate")
    val groupTemplate: String?,
    @Json(name = "hideLogo")
    val hideLogo: String?,
    @Json(name = "hideTitle")
    val hideTitle: String?,
    @Json(name = "interaction")
    val interaction: String?,
    @Json(name = "orientation")
    val orientation: String?,
    @Json(name = "secondaryNavigation")
    val secondaryNavigation: String?,
    @Json(name = "showIfKidsProfile")
    val showIfKidsProfile: String?,
    @Json(name = "sort")
    val sort: String?,
    @Json(name = "style")
    val style: String?,
    @Json(name = "template")
    val template: String?,
    @Json(name = "viewAll")
    val viewAll: String?
)
