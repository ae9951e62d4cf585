/*
 * Groups one BrowsePage with its refresh policy events and asset campaign images; both lists may
 * be null.
 */
package app.entity.input

import browse.db.entity.BrowsePage
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.PageRefreshPolicyEvent

data class PageEntityInput(
    val page: BrowsePage,
    val refreshPolicyEvents: List<PageRefreshPolicyEvent>?,
    val assetCampaignImages: List<BrowsePageAssetCampaignImage>?,
)
