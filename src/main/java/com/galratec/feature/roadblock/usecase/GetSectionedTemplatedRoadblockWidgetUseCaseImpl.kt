/*
 * Fetches store products and hands them to BraviLorRepository to build the roadblock offers
 * widget. Any non-Success store result is logged at info level with an ErrorReport and returns
 * null. Otherwise the repository's value is returned unchanged, without checking whether any
 * product has offers.
 */
package com.galratec.feature.roadblock.usecase

import app.report.ErrorReport
import com.galratec.feature.roadblock.repository.BraviLorRepository
import com.dortano.feature.billing.usecase.GetStoreProductsUseCase
import app.navigation.route.DorriLor
import logging.Log2

class GetSectionedTemplatedRoadblockWidgetUseCaseImpl(
    private val braviLorRepository: BraviLorRepository,
    private val getStoreProductsUseCase: GetStoreProductsUseCase,
) : GetSectionedTemplatedRoadblockWidgetUseCase {

    override suspend fun invoke(): DorriLor? {
        val storeProducts = getStoreProductsUseCase
            .execute()
            .let { if (it is GetStoreProductsUseCase.Result.Success) it.skuDataList else null }

        if (storeProducts == null) {
            Log2.info(ErrorReport()) { "Failed to fetch store products for roadblock" }
            return null
        }

        return braviLorRepository.getRoadblockOffersWidget(storeProducts)
    }
}
