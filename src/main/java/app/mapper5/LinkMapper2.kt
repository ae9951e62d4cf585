package app.mapper5

import dto.PlacementTagsDto

/**
 * The DTO value and primary flag feed the domain tag's value and primary flag one to one.
 */
fun PlacementTagsDto.toLink(): app.catalog2.PlacementTag {
    return app.catalog2.PlacementTag(
        value = this.value,
        primary = this.primary
    )
}
