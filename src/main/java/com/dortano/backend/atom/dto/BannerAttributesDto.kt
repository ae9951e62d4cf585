/*
 * Holds a banner's attribute fields. Each one is read from the JSON key in its @Json annotation,
 * and every property is nullable, so a missing or null key gives null instead of a parse error.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * createdDate goes through whatever adapter the Moshi instance registers for the
 * InstantEpochMillis qualifier.
 */
@JsonClass(generateAdapter = true)
data class BannerAttributesDto(
    @Json(name = "alttext")
    val altText: String?,
    @Json(name = "childNodeTypes")
    val childNodeTypes: List<String?>?,
    @InstantEpochMillis
    @Json(name = "createdDate")
    val createdDate: Instant?,
    @Json(name = "images")
    val images: List<ImageDto?>?,
    @Json(name = "linkedContentId")
    val linkedContentId: String?,
    @Json(name = "programmeUuid")
    val programmeUuid: String?,
    @Json(name = "seriesUuid")
    val seriesUuid: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "title")
    val title: String?
)
