package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An asset a recommendation list can hold: a programme, series, episode, short form or single live
 * event. In no file: written from its callers (those DTOs, which override these members, and the
 * recommendation mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.ContentMetadataDto")
sealed interface ContentMetadata2 {
    val id: String
    val title: String?
    val slug: String?
    val sectionNavigation: String?
    val classification: String?
    val genres: List<Genre>?
    val genreList: List<GenreItem>
    val images: List<Image>
    val ottCertificate: String?
    val synopsis: String?
    val channel: Channel?
    val description: String?
    val formats: Formats?
    val renderHint: RenderHint?
    val ratingPercentage: Float?
    val placementTags: List<PlacementTagsDto>?
    val contentSegments: List<String>?
}
