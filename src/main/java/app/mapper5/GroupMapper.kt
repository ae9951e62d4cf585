/*
 * Turns a group DTO into a Collection2 of type Group whose related items become rails.
 */
package app.mapper5

import app.catalog2.Collection2
import app.catalog2.ContentType2
import dto.GroupDto

object GroupMapper {

    /**
     * Items whose toTile gives null are dropped from rails; a missing relationships chain leaves
     * rails null. hero, pinned and links are always null.
     */
    fun map(dto: GroupDto): Collection2 {
        return Collection2(
            id = dto.id,
            type = ContentType2.Group,
            title = dto.attributes.title,
            slug = dto.attributes.slug,
            hero = null,
            sectionNavigation = dto.attributes.sectionNavigation,
            segmentId = dto.segmentId,
            segmentName = dto.segmentName,
            renderHint = dto.attributes.renderHint?.toRenderHint(),
            rails = dto.relationships?.items?.data?.mapNotNull { it.toTile() },
            pinned = null,
            links = null
        )
    }
}
