/*
 * Builds a stream of product card results for a products page. The subscription status label is
 * resolved once per collection. When billing partner setup is on and sandbox mode is off, each
 * store products emission is mapped to SKU data and triggers a fresh cards request. Otherwise a
 * single request is made with no SKU data.
 */
package com.dortano.feature.billing.usecase

import app.billing4.MappingData
import app.billing4.ProductsCards
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile2.SubscriptionStatus
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.billing.repository.ProductsRepository
import com.dortano.feature.billing.toStoreProducts
import com.dortano.player.usecase.GetDeviceIdUseCase
import common.result.Result
import config.WebPurchaseConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

@Instrumented
internal class ObserveProductsCardsUseCaseImpl(
    private val productsRepository: ProductsRepository,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val featureFlags: FeatureFlags,
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase,
) : GetProductsPageUseCase {
    override fun invoke(
        params: GetProductsPageUseCase.Params,
    ): Flow<Result<ProductsCards, Throwable>> = flow {
        // Resolved once before branching, so every cards request in this collection reuses the
        // same status, even across many store updates.
        val userStatus = getUserStatus()

        // Both conditions must hold. With the partner configured but sandbox mode on, the flow
        // emits exactly one result built from an empty SKU list.
        if (isInAppPurchaseEnabledUseCase() && !billingPartnerConfigurationProvider.isSandboxMode) {
            val productsRequest = productsRepository.observeStoreProducts(params.productsRequestPage.name)

            emitAll(
                productsRequest.transform { result ->
                    val products = when (result) {
                        is Result.Failure -> emptyList()
                        is Result.Success -> result.value.toStoreProducts()
                    }

                    // One cards fetch runs per upstream emission. A Failure becomes an empty list,
                    // so cards are still requested and the stream continues.
                    emit(fetchProducts(products, userStatus, params))
                },
            )
        } else {
            emit(fetchProducts(emptyList(), userStatus, params))
        }
    }

    /**
     * Returns null when the LightweightPortfolio flag is off, the lookup fails, or the status is
     * neither OnHold nor InGrace.
     */
    private suspend fun getUserStatus(): String? =
        if (featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)) {
            when (
                getFreshUserSubscriptionUseCase(
                    getDeviceIdUseCase(),
                ).getOrNull()?.status
            ) {
                SubscriptionStatus.OnHold -> "ON_HOLD"
                SubscriptionStatus.InGrace -> "GRACE"
                else -> null
            }
        } else {
            null
        }

    /**
     * Passes the page params through unchanged, so only the SKU data and the status differ between
     * calls.
     */
    private suspend fun fetchProducts(
        skuData: List<MappingData>,
        userStatus: String?,
        params: GetProductsPageUseCase.Params,
    ) =
        productsRepository.getProductsCards(
            skuData = skuData,
            userStatus = userStatus,
            readOnly = params.readOnly,
            requiredContentSegments = params.requiredContentSegments,
            requiredAccountSegments = params.requiredAccountSegments,
            productsRequestPage = params.productsRequestPage,
            initialFocusState = params.initialFocusState,
            zipCode = params.zipCode,
        )

    companion object
}
