package browse.db.entity

/**
 * One image of a page's asset campaign, a browse_page_asset_campaign_image row keyed by page and
 * position.
 */
data class BrowsePageAssetCampaignImage(
    val pageId: String,
    val imageIndex: Int,
    val type: String,
    val url: String?,
    val area: String?,
)
