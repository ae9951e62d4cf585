/*
 * Main-title record holding formats, linked episodes, content segments and nullable ids;
 * MainTitleInfo is an alias.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.MainTitleInfoDto")
data class MainTitleInfoDto(
    val contentSegments: List<String> = emptyList(),
    val formats: MainTitleInfoFormatsDto,
    val linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto> = emptyList(),
    val nodeId: String?,
    val programmeUuid: String?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val seriesUuid: String?,
    val type: String?,
)

typealias MainTitleInfo = MainTitleInfoDto
