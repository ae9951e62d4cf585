package app.fetchable

import browse.db.entity.BrowsePage
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.PageRefreshPolicyEvent

/**
 * A [BrowsePage] together with its refresh policy events and asset campaign images.
 * */
data class PageFetchableEntity(
    val page: BrowsePage,
    val refreshPolicyEvents: List<PageRefreshPolicyEvent>,
    val assetCampaignImages: List<BrowsePageAssetCampaignImage>
)
