package com.dortano.feature.billing.store

import com.dortano.backend.products.cards.CardsNetworkDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.billing.repository.ProductsCache
import app.paywall.mapping.toOfferCatalog
import app.billing4.BillingScreen
import paywall2.PaywallScreen
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map
import app.apiresult.Result

/**
 * Builds a Store whose fetcher asks the network for plan cards on each request and mirrors the
 * outcome into ProductsCache.
 */
class CardsStoreFactory {
    @Suppress("LongParameterList", "LongMethod")
    fun createCardsStore(
        scope: CoroutineScope,
        cardsNetworkDataSource: CardsNetworkDataSource,
        productsCache: ProductsCache
    ): Store<BillingInput, CardsOutput> =
        StoreBuilder.from(
            Fetcher.ofResult { input: BillingInput ->
                val offerCatalog = input.skuData?.toOfferCatalog()

                // Exhaustive when over BillingScreen: adding a screen fails compilation until it
                // is mapped to a PaywallScreen here.
                val productDisplayScreen = when (input.productsRequestPage) {
                    BillingScreen.Paywall -> PaywallScreen.Paywall
                    BillingScreen.MyAccount -> PaywallScreen.MyAccount
                    BillingScreen.MyAccountRSN -> PaywallScreen.MyAccountRSN
                    BillingScreen.MyAccountNonIap -> PaywallScreen.MyAccountNonIAP
                    BillingScreen.IxviRix -> PaywallScreen.IxviRix
                    BillingScreen.IxviRixTemplateA -> PaywallScreen.IxviRixTemplateA
                    BillingScreen.IxviRixRSN -> PaywallScreen.IxviRixRSN
                    BillingScreen.AddOnPicker -> PaywallScreen.AddOnPicker
                    BillingScreen.AddOnReadOnlyPicker -> PaywallScreen.AddOnReadOnlyPicker
                    // The names differ here: DowngradableAddOnPicker maps to
                    // AddOnPickerWithDowngrade.
                    BillingScreen.DowngradableAddOnPicker -> PaywallScreen.AddOnPickerWithDowngrade
                    BillingScreen.UpsellIxviRixTemplateA -> PaywallScreen.UpsellIxviRixTemplateA
                }

                // A null skuData gives a null offerCatalog, which is passed through unchanged.
                val result = cardsNetworkDataSource.getCards(
                    offerCatalog = offerCatalog,
                    userStatus = input.userStatus,
                    productDisplayScreen = productDisplayScreen,
                    readOnly = input.readOnly,
                    requiredContentSegments = input.requiredContentSegments,
                    requiredAccountSegments = input.requiredAccountSegments,
                    focusHighlightedOffer = input.focusHighlightedOffer,
                    disableFocus = input.disableFocus,
                    upsellIxviRixSlug = input.upsellIxviRixSlug,
                    zipCode = input.zipCode,
                    partnerId = input.partnerId
                )

                // On failure the cache is cleared rather than left holding cards from an earlier
                // request, so readers never see stale cards after a failed fetch.
                if (result is Result.Success) {
                    productsCache.cacheCards(result.value)
                } else {
                    productsCache.clearCache()
                }

                // The first lambda argument is ignored; only the page response is wrapped, and a
                // failure passes through to the Store response.
                result.map { _, cardsPageResponse ->
                    CardsOutput(cardsPageResponse)
                }.toStoreResponse()
            }
        ).scope(scope).disableCache().build()
}
