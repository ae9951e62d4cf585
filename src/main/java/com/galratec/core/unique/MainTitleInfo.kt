/*
 * Holds title metadata for a programme: its identifiers, content segments, linked episodes and
 * available formats, parsed through a Moshi-generated adapter.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.catalog2.MainTitleInfoLinkedEpisodes

/**
 * formats is the only non-null property without a default, so JSON lacking it fails to parse,
 * while the two lists become empty when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class MainTitleInfo(
    @Json(name = "contentSegments")
    val contentSegments: List<String> = emptyList(),
    @Json(name = "formats")
    val formats: MainTitleInfoFormats,
    @Json(name = "linkedEpisodes")
    val linkedEpisodes: List<MainTitleInfoLinkedEpisodes> = emptyList(),
    @Json(name = "nodeId")
    val nodeId: String?,
    @Json(name = "programmeUuid")
    val programmeUuid: String?,
    @Json(name = "providerSeriesId")
    val providerSeriesId: String?,
    @Json(name = "providerVariantId")
    val providerVariantId: String?,
    @Json(name = "seriesUuid")
    val seriesUuid: String?,
    @Json(name = "type")
    val type: String?
)
