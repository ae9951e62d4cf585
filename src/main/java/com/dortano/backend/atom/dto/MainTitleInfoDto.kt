/*
 * Holds one parsed title record whose fields, and the elements of both lists, are all nullable. A
 * JSON object missing any of these keys therefore still maps to an instance with nulls in those
 * places. The format and linked-episode shapes have their own classes.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoDto(
    @Json(name = "contentSegments")
    val contentSegments: List<String?>?,
    @Json(name = "formats")
    val formats: MainTitleInfoFormatsDto?,
    @Json(name = "linkedEpisodes")
    val linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto?>?,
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
