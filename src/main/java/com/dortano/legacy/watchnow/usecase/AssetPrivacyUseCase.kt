package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.UseCaseWithParams

/**
 * Takes an asset together with its privacy restrictions and group campaign and returns an [ItemBasicDetails].
 */
interface AssetPrivacyUseCase : UseCaseWithParams<ItemBasicDetails, AssetPrivacyUseCase.Params> {
    /**
     * privacyRestriction and groupCampaign are nullable, so implementations must handle both being
     * absent.
     */
    data class Params(val asset: ItemBasicDetails, val privacyRestriction: ArrayList<String>? = null, val groupCampaign: Campaign? = null)
}
