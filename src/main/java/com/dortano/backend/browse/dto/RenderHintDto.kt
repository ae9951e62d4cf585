/*
 * Carries rendering hints as flat optional fields. Text fields pick choices such as orientation,
 * templates, style, title, eyebrow and CTA sets. Boolean flags cover options such as autoplay,
 * hideTitle, sort or numberedRail. Every field is nullable and has no default, so a missing key
 * and a JSON null both give null. Callers have to treat null as unset, not as false or empty.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "orientation")
    val orientation: String?,
    @Json(name = "template")
    val template: String?,
    @Json(name = "groupTemplate")
    val groupTemplate: String?,
    @Json(name = "subTemplate")
    val subTemplate: String?,
    @Json(name = "viewAll")
    val viewAll: Boolean?,
    @Json(name = "hideTitle")
    val hideTitle: Boolean?,
    @Json(name = "hideLogo")
    val hideLogo: Boolean?,
    @Json(name = "sort")
    val sort: Boolean?,
    @Json(name = "autoplay")
    val autoplay: Boolean?,
    @Json(name = "showIfKidsProfile")
    val showIfKidsProfile: Boolean?,
    @Json(name = "interaction")
    val interaction: Boolean?,
    @Json(name = "secondaryNavigation")
    val secondaryNavigation: Boolean?,
    @Json(name = "numberedRail")
    val numberedRail: Boolean?,
    @Json(name = "style")
    val style: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "eyebrow")
    val eyebrow: String?,
    @Json(name = "tileMetadataArea")
    val tileMetadataArea: String?,
    @Json(name = "ctaSet")
    val ctaSet: String?,
    @Json(name = "contextMenuCtaSet")
    val contextMenuCtaSet: String?,
    @Json(name = "imageTemplate")
    val imageTemplate: String?,
)
