/*
 * Holds a live tile's attributes object; every field is nullable, so an absent or null key leaves
 * it null, and createdDate goes through whichever adapter is bound to the InstantEpochMillis
 * qualifier.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class LiveTileAttributesDto(
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "childNodeTypes") val childNodeTypes: List<String>?,
    @Json(name = "createdDate") @InstantEpochMillis val createdDate: Instant?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "title") val title: String?
)
