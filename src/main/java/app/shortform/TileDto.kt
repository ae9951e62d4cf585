/*
 * Serializable sealed contract for tile payloads, whose concrete subtypes supply these fields,
 * most of them nullable.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name labels the sealed base type, while each concrete subtype is picked by its own
 * serial name.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.TileDto")
sealed interface TileDto {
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
