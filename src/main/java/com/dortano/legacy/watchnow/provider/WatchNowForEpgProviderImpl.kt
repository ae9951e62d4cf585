/*
 * Builds the WatchNow model shown for an asset in the programme guide. It resolves the access
 * right from the asset's content segments and passes it to both the premium-badge check and
 * SmartCtaLabelProvider. The results are wrapped in a WatchNow with no continue-watching flag and
 * no watch-next state.
 */
package com.dortano.legacy.watchnow.provider

import com.selnelix.domain.common.GetAccessRightsUseCase
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.watchnow.usecase.AssetAccessCheckUseCase
import app.playback2.WatchNow

class WatchNowForEpgProviderImpl(
    private val smartCTALabelProvider: SmartCtaLabelProvider,
    private val shouldShowPremiumBadgeUseCase: AssetAccessCheckUseCase,
    private val getAccessRightsUseCase: GetAccessRightsUseCase,
) : WatchNowForEpgProvider {

    override suspend fun getWatchNowForEpg(asset: ItemBasicDetails): WatchNow {
        val right = getAccessRightsUseCase(GetAccessRightsUseCase.GetAccessRightsRequest(asset.itemContentSegments.orEmpty()))
        val shouldShowPremium = shouldShowPremiumBadgeUseCase(AssetAccessCheckUseCase.Params(asset, right))

        // Called with no watch-next failure, no smart action and no bookmarks, so series labels
        // come from the first season and replays show loadingState.
        val labelInfo = smartCTALabelProvider.getSmartCTALabel(
            asset = asset,
            accessRight = right,
            isWatchNextFailure = false,
            smartCallToAction = null,
            hasBookmarks = false,
            contentSegments = asset.itemContentSegments,
        )

        return WatchNow(
            asset = asset,
            shouldShowPremiumStyle = shouldShowPremium,
            isContinueWatching = false,
            isReadyToInteract = true,
            labelInfo = labelInfo,
            watchNextState = null,
        )
    }
}
