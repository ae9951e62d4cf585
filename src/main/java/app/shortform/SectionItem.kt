package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An item a section lists. In no file: written from its callers (LinkDto and EpisodeDto, which
 * override these members).
 */
interface SectionItem {
    val id: String
    val slug: String?
    val sectionNavigation: String?
}

/**
 * A playable episode's members. In no file: written from its caller (EpisodeDto, which overrides
 * these members); an episode is also an asset a recommendation list can hold.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.PlayableDto")
sealed interface AdTrackingDispatcher : ContentMetadata2 {
    val cast: List<String>?
    val closedCaptioned: Boolean?
    val subtitled: Boolean?
    val directors: List<String>?
    val duration: Duration2?
    val editorialWarningText: String?
    val producers: List<String>?
    val programmeUuid: String?
    val seriesUuid: String?
    val providerId: String?
    val runtime: String?
    val year: Int?
    val providerVariantId: String
    val playbackMethod: PlaybackMethodDto?
}
