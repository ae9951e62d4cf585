package app.mapper5

import app.catalog2.Collection2
import app.catalog2.ContentType2
import dto.GroupDto

object GroupMapper {

    /**
     * Section items that toTile maps to null are dropped, so the section count can be lower than
     * the number of related items. Sections is null when relationships or items are absent, not an
     * empty list.
     */
    fun map(dto: GroupDto): Collection2 {
        return Collection2(
            id = dto.id,
            contentType = ContentType2.Group,
            title = dto.attributes.title,
            slug = dto.attributes.slug,
            type = null,
            description = dto.attributes.description,
            segmentId = dto.segmentId,
            segmentName = dto.segmentName,
            renderHint = dto.attributes.renderHint?.let { toAvailability(it) },
            sections = dto.relationships?.items?.data?.mapNotNull{ toTile(it) },
            layout = null,
            myList = null
        )
    }
}
