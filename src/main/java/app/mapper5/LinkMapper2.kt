package app.mapper5

import dto.PlacementTag

/**
 * The DTO type feeds the domain tag and the DTO value feeds the domain title; the field names
 * differ between the two models.
 */
fun PlacementTag.toLink(): app.catalog2.PlacementTag {
    return app.catalog2.PlacementTag(
        tag = this.type,
        title = this.value
    )
}
