package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a playable single live event carries besides its metadata. In no file: written from its
 * caller (SingleLiveEventDto, which overrides these members).
 */
interface AssetDetails {
    val closedCaptioned: Boolean?
    val subtitled: Boolean?
    val duration: Duration2?
    val editorialWarningText: String?
    val programmeUuid: String?
    val seriesUuid: String?
    val playbackMethod: PlaybackMethodDto?
}

/**
 * A single live event as a search result. In no file: written from its callers (SingleLiveEventDto's
 * supertypes and the search results' mapper, which maps it to a movie); it adds no members.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AssetInfo")
sealed interface AssetInfo : SearchAssetDto
