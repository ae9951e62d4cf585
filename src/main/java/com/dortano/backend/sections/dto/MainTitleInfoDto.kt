/*
 * Holds title metadata decoded by MainTitleInfoDtoJsonAdapter. formats is the one required field;
 * contentSegments and linkedEpisodes fall back to empty lists when their keys are absent, and the
 * string identifiers are null when absent.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoDto(
    @Json(name = "contentSegments") val contentSegments: List<String> = emptyList(),
    @Json(name = "formats") val formats: MainTitleInfoFormatsDto,
    @Json(name = "linkedEpisodes") val linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto> = emptyList(),
    @Json(name = "nodeId") val nodeId: String?,
    @Json(name = "programmeUuid") val programmeUuid: String?,
    @Json(name = "providerSeriesId") val providerSeriesId: String?,
    @Json(name = "providerVariantId") val providerVariantId: String?,
    @Json(name = "seriesUuid") val seriesUuid: String?,
    @Json(name = "type") val type: String?,
)
