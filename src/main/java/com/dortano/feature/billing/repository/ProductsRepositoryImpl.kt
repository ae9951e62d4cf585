/*
 * Serves billing products and paywall cards by reading two Store5 stores and converting what they
 * emit into repository results. Product lists come as a live flow from the products store. A
 * single card is looked up by SKU in a local cache. Card pages are fetched from the cards store,
 * keyed by the request parameters plus a slug and partner ID taken from config. Two small Flow
 * wrappers convert each store's Result payload into the repository's types and pass failures
 * through with the same error.
 */
package com.dortano.feature.billing.repository

import app.billing4.BillingScreen
import app.billing4.MappingData
import app.billing4.ProductsCards
import app.paywall.mapping.toCardSection
import app.paywall.mapping.toPaywall
import provider.Provider
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.billing.BillingPlanStoreData
import com.dortano.feature.billing.store.CardsOutput
import com.dortano.feature.billing.store.Input
import com.dortano.feature.billing.store.Output
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetProductsPageUseCase
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * The class holds its dependencies only to read from them and keeps no mutable state of its own,
 * so every call starts from scratch.
 */
internal class ProductsRepositoryImpl(
    private val productsStore: Store<String, Output>,
    private val cardsStore: Store<Input, CardsOutput>,
    private val productsCache: ProductsCache,
    private val configs: Provider,
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase,
    private val getBillingPartnerUseCase: GetPartnerIdUseCase,
) : ProductsRepository {

    override fun observeStoreProducts(key: String): Flow<Result<List<BillingPlanStoreData>, Throwable>> {
        // Each collection streams the cached entry for this key without forcing Store to refresh
        // it. The stream is then passed through filterLoading and toResult before it is wrapped.
        val flowResult = productsStore.stream(StoreReadRequest.cached(key, refresh = false))
            .filterLoading()
            .toResult()

        return ProductsFlow(
            flow = flowResult,
        )
    }

    override suspend fun getCard(sku: String): ProductsCards.Section.Card? {
        // Reads the local cache directly and bypasses both stores. Entries are scanned in order
        // and the first whose CTA behaviour SKU matches is used, so duplicates resolve to the
        // earliest one. Entries with no cta or behaviour never match, and no match returns null
        // rather than a failure.
        val cardData =
            productsCache.load().firstOrNull { it.cta?.behaviour?.sku == sku }
                ?: return null

        return cardData.toCardSection()
    }

    override suspend fun getProductsCards(
        skuData: List<MappingData>,
        userStatus: String?,
        readOnly: Boolean?,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
        productsRequestPage: BillingScreen,
        initialFocusState: GetProductsPageUseCase.Params.InitialFocusState,
        zipCode: String?,
    ): Result<ProductsCards, Throwable> {
        val isInAppPurchaseEnabled = isInAppPurchaseEnabledUseCase()
        val defaultSlug = configs.get().billing.defaultSlug
        // In-app purchases always use the default slug; an empty fallback slug also falls back to it.
        val fallbackSlug = (if (isInAppPurchaseEnabled) defaultSlug else configs.get().billing.fallbackSlug)
            .takeIf(String::isNotEmpty)
            ?: defaultSlug
        // A partner ID is requested only when in-app purchase is enabled; otherwise the Input
        // carries null for it.
        val partnerId = if (isInAppPurchaseEnabled) getBillingPartnerUseCase() else null

        // The Input built here is the store key, so any change to these parameters addresses a
        // different entry. Each focus flag is true only for its matching InitialFocusState and
        // null otherwise, never false; for example, DisableFocus gives focusHighlightedOffer =
        // null and disableFocus = true. refresh = true asks Store to fetch again even when a
        // cached entry exists. firstOrNull keeps only the first Result that passes filterLoading,
        // so a cached value can win over the refresh. If the stream ends without emitting, a
        // Failure is returned.
        return CardsFlow(
            flow = cardsStore.stream(
                StoreReadRequest.cached(
                    key = Input(
                        skuData = skuData,
                        userStatus = userStatus,
                        productsRequestPage = productsRequestPage,
                        readOnly = readOnly,
                        requiredContentSegments = requiredContentSegments,
                        requiredAccountSegments = requiredAccountSegments,
                        focusHighlightedOffer = initialFocusState.takeIf { it == GetProductsPageUseCase.Params.InitialFocusState.FocusHighlightedOffer }?.let { true },
                        disableFocus = initialFocusState.takeIf { it == GetProductsPageUseCase.Params.InitialFocusState.DisableFocus }?.let { true },
                        zipCode = zipCode,
                        upsellIxviRixSlug = fallbackSlug,
                        partnerId = partnerId,
                    ),
                    refresh = true,
                ),
            )
                .filterLoading()
                .toResult(),
        )
            .firstOrNull()
            ?: Result.Failure(Throwable("Failed to fetch cards"))
    }

    /**
     * Converts the products stream by collecting the wrapped flow through ProductsFlowCollector.
     * Nothing runs until collect is called, and each collect call collects the wrapped flow again.
     */
    private class ProductsFlow(
        private val flow: Flow<Result<Output, Throwable>>,
    ) : Flow<Result<List<BillingPlanStoreData>, Throwable>> {

        override suspend fun collect(
            collector: FlowCollector<Result<List<BillingPlanStoreData>, Throwable>>,
        ) {
            flow.collect(ProductsFlowCollector(collector))
        }

        private class ProductsFlowCollector(
            private val collector: FlowCollector<Result<List<BillingPlanStoreData>, Throwable>>,
        ) : FlowCollector<Result<Output, Throwable>> {

            override suspend fun emit(value: Result<Output, Throwable>) {
                // A failure keeps its original error. A success unwraps Output and emits its value
                // list, so each upstream item becomes exactly one downstream item.
                val result: Result<List<BillingPlanStoreData>, Throwable> = when (value) {
                    is Result.Failure -> Result.Failure(value.error)
                    is Result.Success -> Result.Success(value.value.value)
                }
                collector.emit(result)
            }
        }
    }

    /**
     * Uses the same wrapper pattern as ProductsFlow, but for card pages.
     */
    private class CardsFlow(
        private val flow: Flow<Result<CardsOutput, Throwable>>,
    ) : Flow<Result<ProductsCards, Throwable>> {

        override suspend fun collect(collector: FlowCollector<Result<ProductsCards, Throwable>>) {
            flow.collect(CardsFlowCollector(collector))
        }

        private class CardsFlowCollector(
            private val collector: FlowCollector<Result<ProductsCards, Throwable>>,
        ) : FlowCollector<Result<CardsOutput, Throwable>> {

            override suspend fun emit(value: Result<CardsOutput, Throwable>) {
                // A success converts the store's productsCards with toPaywall, and a failure
                // passes its original error through.
                val result: Result<ProductsCards, Throwable> = when (value) {
                    is Result.Failure -> Result.Failure(value.error)
                    is Result.Success -> {
                        Result.Success(
                            value.value.productsCards.toPaywall(),
                        )
                    }
                }
                collector.emit(result)
            }
        }
    }
}
