/*
 * Builds a Store5 store that fetches a products cards page for a billing screen request and keeps
 * no memory cache of its own. Each fetch turns the input's sku data into an offer catalogue and
 * maps the BillingScreen to the matching PaywallScreen. It then calls the cards data source with
 * those values and the rest of the input's fields. A success is saved into ProductsCache and
 * anything else clears it, so that cache only ever holds the page from the latest successful
 * fetch. The page is then wrapped in CardsOutput and returned as a Store response.
 */
package com.dortano.feature.billing.store

import com.dortano.backend.products.cards.CardsNetworkDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.billing.repository.ProductsCache
import app.paywall.mapping.toOfferCatalog
import app.billing4.BillingScreen
import paywall2.PaywallScreen
import paywall2.ProductsCardsDto
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map
import app.apiresult.Result

/** The products cards page that the cards store fetched. */
internal data class CardsOutput(val productsCards: ProductsCardsDto)

/**
 * Each call to createCardsStore builds a separate store bound to the given scope, but stores built
 * with the same ProductsCache all write to that one cache.
 */
internal class CardsStoreFactory {
    @Suppress("LongParameterList", "LongMethod")
    fun createCardsStore(
        scope: CoroutineScope,
        cardsNetworkDataSource: CardsNetworkDataSource,
        productsCache: ProductsCache
    ): Store<Input, CardsOutput> =
        StoreBuilder.from(
            Fetcher.ofResult { input: Input ->
                val offerCatalog = input.skuData.orEmpty().toOfferCatalog()

                // This when is an expression with no else branch, so the compiler requires it to
                // cover every BillingScreen value. A new screen will not compile until it gets a
                // PaywallScreen here. Most names map one to one, but DowngradableAddOnPicker
                // becomes AddOnPickerWithDowngrade.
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
                    BillingScreen.DowngradableAddOnPicker -> PaywallScreen.AddOnPickerWithDowngrade
                    BillingScreen.UpsellIxviRixTemplateA -> PaywallScreen.UpsellIxviRixTemplateA
                }

                // A null skuData is sent as an empty offer catalogue.
                val result = cardsNetworkDataSource.getCards(
                    skuData = offerCatalog,
                    userStatus = input.userStatus,
                    cardsPageRequest = productDisplayScreen,
                    readOnly = input.readOnly,
                    requiredContentSegments = input.requiredContentSegments,
                    requiredAccountSegments = input.requiredAccountSegments,
                    focusHighlightedOffer = input.focusHighlightedOffer,
                    disableFocus = input.disableFocus,
                    upsellIxviRixSlug = input.upsellIxviRixSlug,
                    zipCode = input.zipCode,
                    partnerId = input.partnerId
                )

                // The cache is written before the result is mapped and returned, so it is already
                // updated when the store emits. Clearing on failure keeps a page from an earlier
                // request from staying visible after a later request fails.
                if (result is Result.Success) {
                    productsCache.save(result.value)
                } else {
                    productsCache.clear()
                }

                // Only the page response is wrapped, and a failure passes through to the Store
                // response.
                result.map { cardsPageResponse ->
                    CardsOutput(cardsPageResponse)
                }.toStoreResponse()
            }
        ).scope(scope).disableCache().build()
}
