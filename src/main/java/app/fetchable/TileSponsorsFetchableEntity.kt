package app.fetchable

import browse.db.entity.TileAssetCampaignImageEntity
import browse.db.entity.TileSponsorEntity

/**
 * A tile sponsor together with its images.
 * */
data class TileSponsorsFetchableEntity(
    val sponsor: TileSponsorEntity,
    val images: List<TileAssetCampaignImageEntity>
)
