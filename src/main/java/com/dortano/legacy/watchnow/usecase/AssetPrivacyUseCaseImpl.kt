package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Episode
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SeriesItem

/**
 * Declared in no file; written from its callers (the watch-now use cases and navigation): the asset
 * with the given privacy restrictions and group campaign attached. A null restriction list or
 * campaign keeps the asset's own; types that carry neither are returned as they are.
 */
internal class AssetPrivacyUseCaseImpl : AssetPrivacyUseCase {
    override fun invoke(params: AssetPrivacyUseCase.Params): ItemBasicDetails {
        val restrictions = params.privacyRestriction
        val campaign = params.groupCampaign
        if (restrictions == null && campaign == null) return params.asset
        return when (val asset = params.asset) {
            is Episode -> asset.copy(
                privacyRestrictions = restrictions ?: asset.privacyRestrictions,
                groupCampaign = campaign ?: asset.groupCampaign,
            )
            is Programme -> asset.copy(
                privacyRestrictions = restrictions ?: asset.privacyRestrictions,
                groupCampaign = campaign ?: asset.groupCampaign,
            )
            is Series -> asset.copy(
                privacyRestrictions = restrictions ?: asset.privacyRestrictions,
                groupCampaign = campaign ?: asset.groupCampaign,
            )
            is SeriesItem -> asset.copy(
                privacyRestrictions = restrictions ?: asset.privacyRestrictions,
                groupCampaign = campaign ?: asset.groupCampaign,
            )
            is CollectionAssetUiModel -> asset.copy(
                privacyRestrictions = restrictions ?: asset.privacyRestrictions,
                groupCampaign = campaign ?: asset.groupCampaign,
            )
            else -> asset
        }
    }
}
