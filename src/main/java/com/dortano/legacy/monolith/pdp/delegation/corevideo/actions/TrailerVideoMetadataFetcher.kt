/*
 * Asks the watch-now navigation use case for the playable item behind a PDP asset, passing the
 * series' next episode, the PDP labels as privacy restrictions, the group campaign and whether
 * entitlements should be refreshed before playout.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase
import pdp.series.Episode
import app.watchnext.WatchNext

internal class TrailerVideoMetadataFetcher(
    private val tryGetVideoMetadataForAssetUseCase: WatchNowNavigationUseCase,
) {

    suspend fun fetch(
        pdpArgs: PdpContent,
        shouldRefreshEntitlements: Boolean,
        asset: ItemBasicDetails?,
        seriesWatchNext: WatchNext<Episode>?,
    ): WatchNowNavigationUseCase.NavigationEvent? {
        // No asset means null is returned without calling the use case; labels are copied into a
        // new ArrayList, and null labels stay null.
        return asset?.let {
            tryGetVideoMetadataForAssetUseCase.execute(
                WatchNowNavigationUseCase.Params(
                    asset = it,
                    watchNext = seriesWatchNext,
                    privacyRestriction = pdpArgs.labels?.toCollection(ArrayList()),
                    groupCampaign = pdpArgs.campaign,
                    shouldRefreshEntitlementsForPlayout = shouldRefreshEntitlements,
                ),
            )
        }
    }
}
