/*
 * Describes a main title's segments, formats, linked episodes and identifiers for kotlinx
 * serialization.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields are nullable but have no defaults, so default Json decoding still requires every key,
 * though null is allowed.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.MainTitleInfoDto")
data class MainTitleInfoDto(
    val contentSegments: List<String>?,
    val formats: MainTitleInfoFormatsDto?,
    val linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto>?,
    val nodeId: String?,
    val programmeUuid: String?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val seriesUuid: String?,
    val type: String?
)
