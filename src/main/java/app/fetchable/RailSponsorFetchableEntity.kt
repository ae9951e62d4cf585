package app.fetchable

import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity

/**
 * A rail sponsor together with its images.
 * */
data class RailSponsorFetchableEntity(
    val sponsor: RailSponsorEntity,
    val images: List<RailSponsorImageEntity>
)
