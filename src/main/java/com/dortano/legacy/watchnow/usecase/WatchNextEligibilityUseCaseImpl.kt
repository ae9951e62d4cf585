/*
 * Decides eligibility by the runtime type of the asset. Collection items need both an oceanId and
 * a positive startOfCredits. Series need any one of: episodes in their first season, the
 * determined flag, or upcoming status. Every other asset type is eligible.
 */
package com.dortano.legacy.watchnow.usecase

import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Series
import text.StringUtils

internal class WatchNextEligibilityUseCaseImpl : WatchNextEligibilityUseCase {
    override suspend operator fun invoke(params: WatchNextEligibilityUseCase.Params) =
        when (params.asset) {
            is CollectionAssetUiModel -> params.asset.hasOceanId() && params.asset.hasStartOfCredits()
            is Series -> params.asset.hasEpisodes() || params.seriesWatchNextDetermined || params.asset.isUpcoming
            else -> true
        }

    /**
     * Only the first season is inspected, and a null seasons list or an empty one leaves the
     * receiver null.
     */
    private fun Series.hasEpisodes(): Boolean =
        this.seasons?.firstOrNull()?.episodes.isNotNullOrEmpty()

    private fun CollectionAssetUiModel.hasOceanId(): Boolean =
        !StringUtils.isNullOrEmpty(this.oceanId)

    private fun CollectionAssetUiModel.hasStartOfCredits(): Boolean =
        this.startOfCredits?.let { it.toLong() > 0L } ?: false
}
