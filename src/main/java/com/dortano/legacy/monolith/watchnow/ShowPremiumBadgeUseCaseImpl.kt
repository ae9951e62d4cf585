/*
 * Decides whether to show the premium badge by reading the flag from the asset's concrete type. A
 * series uses its watch-next episode's flag instead, and any unmatched or null asset shows the
 * badge.
 */
package com.dortano.legacy.monolith.watchnow

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import pdp.series.Episode
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent

class ShowPremiumBadgeUseCaseImpl : ShowPremiumBadgeUseCase {

    override suspend fun invoke(params: ShowPremiumBadgeUseCase.Params): Boolean {
        return when (params.asset) {
            // A series defers to its watch-next episode when there is one
            is Series -> params.watchNext?.asset?.showPremiumBadge != false
            is Episode -> params.asset.showPremiumBadge
            is Programme -> params.asset.showPremiumBadge
            is SingleLiveEvent -> params.asset.showPremiumBadge
            is CollectionAssetUiModel -> params.asset.showPremiumBadge
            is MyTvItem -> params.asset.showPremiumBadge
            else -> true
        }
    }
}
