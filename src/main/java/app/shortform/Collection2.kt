package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A collection an asset belongs to. In no file: written from its callers (the programme, series and
 * single live event DTOs and the collection mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.GroupDto")
data class Collection2(
    val id: String,
    val title: String?,
    val slug: String?,
    val hero: HeroDto?,
    val sectionNavigation: String?,
    val segmentId: String?,
    val segmentName: String?,
    val renderHint: RenderHint?,
    val pinned: Boolean?,
    val links: SectionsLinksDto?,
)
