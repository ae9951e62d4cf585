/*
 * Builds the roadblock promotional-offers widget only when at least one store product has offers.
 * invoke returns null if the store products call is not a Success, if no product has offers, or if
 * the repository result fails. Otherwise it passes the widget through filterPromotions before
 * returning it.
 */
package com.galratec.feature.roadblock.usecase

import com.galratec.feature.roadblock.repository.RoadblockRepository
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.billing.usecase.GetStoreProductsUseCase
import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan

class GetRoadblockPromotionsOffersUseCaseImpl(
    private val roadblockRepository: RoadblockRepository,
    private val getStoreProductsUseCase: GetStoreProductsUseCase,
) : GetRoadblockPromotionsOffersUseCase {
    /**
     * Keeps the top-right action and the CTAs only when they route to one of the allowed fallback destinations.
     */
    private fun LegacyAlriVan.filterPromotions(): LegacyAlriVan {
        val allowedFallbackRoutes = listOf(
            FallbackRoute.NewIxviRix,
            FallbackRoute.MyAccount,
            FallbackRoute.Back,
        )
        return this.copy(
            topRightAction =
            this.topRightAction
                ?.takeIf { FallbackRoute.fromPath(it.action) in allowedFallbackRoutes },
            ctas =
            this.ctas
                ?.filter { FallbackRoute.fromPath(it.action) in allowedFallbackRoutes },
        )
    }

    override suspend fun invoke(): LegacyAlriVan? {
        val storeProducts = getStoreProductsUseCase
            .execute()
            .let { if (it is GetStoreProductsUseCase.Result.Success) it.skuDataList else null } ?: return null

        val areSomeOffersAvailable = storeProducts.any { it.offers.isNotNullOrEmpty() }

        if (!areSomeOffersAvailable) return null

        return roadblockRepository
            .getPromotionalOffersWidget(storeProducts)
            .getOrNull()
            ?.filterPromotions()
    }
}
