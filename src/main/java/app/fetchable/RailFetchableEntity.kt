package app.fetchable

import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import app.flags.RailShowAdsView

/**
 * A [RailEntity] together with its related data.
 * */
data class RailFetchableEntity(
    val rail: RailEntity,
    val refreshPolicyEvents: List<RailRefreshPolicyEventEntity>,
    val contentSegments: List<RailContentSegmentEntity>,
    val images: List<RailImageEntity>,
    val privacyRestrictions: List<RailPrivacyRestrictionEntity>,
    val sponsors: List<RailSponsorFetchableEntity>,
    val assetCampaignImages: List<RailAssetCampaignImageEntity>,
    private val showAdsView: RailShowAdsView?
) {
    /**
     * Whether ads are shown for this rail; false when no flag is present.
     */
    val isShowAdsEnabled: Boolean
        get() = showAdsView?.showRailAds ?: false
}
