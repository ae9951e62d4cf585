/*
 * Builds the WatchNow state for one programme by running a fixed sequence of use cases over a
 * chosen asset. That asset is either the continue-watching one or the given asset passed through
 * the privacy use case with no restriction or campaign. The bookmark result and the access rights
 * resolved from the asset's content segments are each computed once and shared. Bookmarks feed
 * both the continue-watching flag and the CTA label, and access rights feed both the premium badge
 * check and the label.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.GetAccessRightsUseCase
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.watchnow.usecase.AssetAccessCheckUseCase
import com.dortano.legacy.watchnow.usecase.AssetHasBookmarksUseCase
import com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase
import com.dortano.legacy.watchnow.usecase.WatchNextEligibilityUseCase
import logging.Log2
import app.playback2.WatchNow

@Instrumented
class WatchNowForProgrammeProviderImpl(
    private val addPrivacyRestrictionAndCampaignToAssetUseCase: AssetPrivacyUseCase,
    private val smartCTALabelProvider: SmartCtaLabelProvider,
    private val canShowWatchNowButtonUseCase: WatchNextEligibilityUseCase,
    private val shouldShowPremiumBadgeUseCase: AssetAccessCheckUseCase,
    private val assetHasBookmarksUseCase: AssetHasBookmarksUseCase,
    private val getAccessRightsUseCase: GetAccessRightsUseCase,
) : WatchNowForProgrammeProvider {

    private fun ItemBasicDetails.addPrivacyRestrictionAndCampaign() =
        addPrivacyRestrictionAndCampaignToAssetUseCase(
            AssetPrivacyUseCase.Params(
                asset = this,
                privacyRestriction = null,
                groupCampaign = null,
            ),
        )

    private fun assetHasBookmarksMessage(hasBookmarks: Boolean) = "assetHasBookmarks=$hasBookmarks"

    override suspend fun get(
        asset: ItemBasicDetails,
        continueWatchingSuccess: Boolean,
        continueWatchingAsset: CollectionAssetUiModel?,
        continueWatchingSynced: Boolean,
    ): WatchNow {
        // The continue-watching asset wins whenever it is present, and the privacy use case only
        // runs when it is null.
        val itemBasicDetails = continueWatchingAsset ?: asset.addPrivacyRestrictionAndCampaign()
        // A non-null continue-watching asset is what marks this as a continue-watching case for
        // the bookmark check.
        val isBecauseYouWatchedCollection = continueWatchingAsset != null

        val assetHasBookmarks = assetHasBookmarksUseCase.execute(
            AssetHasBookmarksUseCase.Params(
                asset = itemBasicDetails,
                isContinueWatchingUpdated = continueWatchingSuccess && continueWatchingSynced,
                isContinueWatching = isBecauseYouWatchedCollection,
            ),
        )
        Log2.debug(tag = "WatchNow") { assetHasBookmarksMessage(assetHasBookmarks) }

        val accessRight = getAccessRightsUseCase(
            GetAccessRightsUseCase.GetAccessRightsRequest(
                contentSegments = itemBasicDetails.itemContentSegments.orEmpty(),
            ),
        )
        val showPremiumBadge = shouldShowPremiumBadgeUseCase(
            AssetAccessCheckUseCase.Params(
                asset = itemBasicDetails,
                accessRights = accessRight,
            ),
        )
        val canShowWatchNowButton = canShowWatchNowButtonUseCase.execute(
            WatchNextEligibilityUseCase.Params(
                asset = itemBasicDetails,
                seriesWatchNextDetermined = continueWatchingSuccess,
            ),
        )
        val assetCtaLabel = smartCTALabelProvider.getSmartCTALabel(
            asset = itemBasicDetails,
            accessRight = accessRight,
            isWatchNextFailure = continueWatchingSuccess.not(),
            smartCallToAction = null,
            hasBookmarks = assetHasBookmarks,
            contentSegments = itemBasicDetails.itemContentSegments,
        )
        return WatchNow(
            asset = itemBasicDetails,
            shouldShowPremiumStyle = showPremiumBadge,
            isContinueWatching = assetHasBookmarks,
            isReadyToInteract = canShowWatchNowButton,
            labelInfo = assetCtaLabel,
            watchNextState = null,
        )
    }
}
