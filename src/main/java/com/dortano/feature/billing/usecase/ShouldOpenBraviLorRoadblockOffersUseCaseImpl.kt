/*
 * Decides whether roadblock offers should open: in-app purchases must be available, the templated
 * roadblock flag on, and at least one store product must carry offers. The class is exposed as
 * IsPurchaseRestoreAvailableUseCase.
 */
package com.dortano.feature.billing.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.core.common.extensions.isNotNullOrEmpty

internal class ShouldOpenBraviLorRoadblockOffersUseCaseImpl(
    private val isInAppPromosEnabledUseCase: IsInAppPurchaseAvailableUseCase,
    private val featureFlags: FeatureFlags,
    private val getStoreProductsUseCase: GetStoreProductsUseCase,
) : IsPurchaseRestoreAvailableUseCase {
    override suspend operator fun invoke(): Boolean {
        val enabled = isInAppPromosEnabledUseCase.execute()
        val isFeatureFlagEnabled = featureFlags.isEnabled(FeatureFlag.RoadblockOfferTemplated)
        // All three inputs are gathered before combining, so the product request runs even when a
        // flag is off; a failure or an empty list yields false.
        val shouldOpenForPartner = getStoreProductsUseCase.execute().let {
            when (it) {
                is GetStoreProductsUseCase.Result.Success -> it.skuDataList.any { product ->
                    product.offers.isNotNullOrEmpty()
                }

                is GetStoreProductsUseCase.Result.Failure -> false
            }
        }
        return shouldOpenForPartner && enabled && isFeatureFlagEnabled
    }
}
