/*
 * Holds one linear channel as read from JSON: its identity, logos, service keys, stream position
 * and the assets airing now and next, with each property mapped to a JSON key. It implements
 * Content by overriding six of its properties, and only id and type are non-null.
 */
package com.dortano.backend.sections.dto

import content.Content
import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses a dedicated adapter class for this type instead of
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class LinearChannelDto(
    @Json(name = "epgNumber") val epgNumber: String?,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "id") override val id: String,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "logos") val logos: List<ImageTemplateDto>?,
    @Json(name = "logoStyle") val logoStyle: String?,
    @Json(name = "linkedServiceKeys") val linkedServiceKeys: List<LinkedServiceKeyDto>?,
    @Json(name = "formatType") val formatType: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "next") val next: LinearAssetDto?,
    @Json(name = "now") val now: LinearAssetDto?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "streamPosition") val streamPosition: Int?
) : Content
