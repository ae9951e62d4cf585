/*
 * Declares how product cards are fetched for a billing screen, how store products are observed as
 * a flow, and how one card is looked up by SKU.
 */
package com.dortano.feature.billing.repository

import app.billing4.BillingScreen
import app.billing4.ProductsCards
import app.billing4.MappingData
import common.result.Result
import com.dortano.feature.billing.BillingPlanStoreData
import com.dortano.feature.billing.usecase.GetProductsPageUseCase
import kotlinx.coroutines.flow.Flow

interface ProductsRepository {
    /**
     * Several filters are nullable, so callers may leave them out. The result carries either
     * ProductsCards or a Throwable.
     */
    suspend fun getProductsCards(
        skuData: List<MappingData>,
        userStatus: String?,
        readOnly: Boolean?,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
        productsRequestPage: BillingScreen,
        initialFocusState: GetProductsPageUseCase.Params.InitialFocusState,
        zipCode: String?
    ): Result<ProductsCards, Throwable>

    /**
     * The key defaults to an empty string when the caller gives none.
     */
    fun observeStoreProducts(key: String = ""): Flow<Result<List<BillingPlanStoreData>, Throwable>>

    /**
     * Returns null when no card is found for the given SKU.
     */
    suspend fun getCard(sku: String): ProductsCards.Section.Card?

}
