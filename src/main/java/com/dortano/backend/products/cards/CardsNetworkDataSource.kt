/*
 * Fetches product cards for one paywall screen and reports each fetch to the IAP resiliency
 * tracker. getCards first records the event name. It then maps the screen to a page value and a
 * template slug, with most slugs read live from AppConfig through the private extension
 * properties. Next it calls CardsApi, logs a CLIPCards event with the request path, the serialized
 * errors and the status pair, and returns the result unchanged.
 */
package com.dortano.backend.products.cards

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import config.AppConfig
import errors2.requestPathAndQuery
import errors2.serializeErrors
import errors2.toStatusPair
import paywall2.PaywallScreen
import paywall2.ProductsCardsDto
import provider.Provider
import kotlinx.serialization.json.Json
import app.partner.transactions.ProductsRequest
import app.values.StringListWrapper

/**
 * The Json instance is used only to serialize error sections for the tracking event.
 */
@Instrumented
internal class CardsNetworkDataSource(
    private val cardsApi: CardsApi,
    private val configs: Provider,
    private val iapResiliencyTracker: IapResiliencyEventListener,
    private val json: Json,
) {

    suspend fun getCards(
        skuData: ProductsRequest,
        userStatus: String?,
        cardsPageRequest: PaywallScreen,
        readOnly: Boolean?,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
        focusHighlightedOffer: Boolean?,
        disableFocus: Boolean?,
        upsellIxviRixSlug: String?,
        zipCode: String?,
        partnerId: String?,
    ): Result<ProductsCardsDto, Throwable> {
        // This is recorded before the request, so it always comes before the CLIPCards event that
        // carries the outcome.
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.ClipCards)

        // Three MyAccount variants map to MY_ACCOUNT, Paywall maps to PAYWALL, and the seven
        // picker screens map to PLAN_PICKER. The when has no else, so a new PaywallScreen value
        // will not compile until it is mapped here and in the slug when below.
        val page: String? = when (cardsPageRequest) {
            PaywallScreen.MyAccount, PaywallScreen.MyAccountRSN, PaywallScreen.MyAccountNonIAP -> "MY_ACCOUNT"
            PaywallScreen.Paywall -> "PAYWALL"
            PaywallScreen.IxviRix,
            PaywallScreen.IxviRixRSN,
            PaywallScreen.IxviRixTemplateA,
            PaywallScreen.AddOnPicker,
            PaywallScreen.AddOnPickerWithDowngrade,
            PaywallScreen.AddOnReadOnlyPicker,
            PaywallScreen.UpsellIxviRixTemplateA -> "PLAN_PICKER"
        }
        // Only IxviRixRSN uses a fixed slug, and only UpsellIxviRixTemplateA takes the
        // caller's slug, which may be null and then goes unsent. Every other screen reads its slug
        // from the current config on each call.
        val templateSlug: String? = when (cardsPageRequest) {
            PaywallScreen.Paywall -> config.paywallTemplate
            PaywallScreen.IxviRix -> config.ixviRixTemplate
            PaywallScreen.IxviRixRSN -> RSN_PAYWALL_TEMPLATE
            PaywallScreen.IxviRixTemplateA -> config.ixviRixTemplateA
            PaywallScreen.MyAccount -> config.myAccountTemplate
            PaywallScreen.MyAccountRSN -> config.myAccountRSNTemplate
            PaywallScreen.MyAccountNonIAP -> config.myAccountDirectIspTemplate
            PaywallScreen.AddOnPicker -> config.addOnPickerTemplate
            PaywallScreen.AddOnPickerWithDowngrade -> config.addOnPickerTemplateWithDowngrade
            PaywallScreen.AddOnReadOnlyPicker -> config.addOnReadOnlyPickerTemplate
            PaywallScreen.UpsellIxviRixTemplateA -> upsellIxviRixSlug
        }

        // A null segment list stays null and is omitted. An empty list is still wrapped, so here
        // it is not treated like null. For example, readOnly false or null both become null and
        // are not sent.
        val result = cardsApi.fetchCards(
            page = page,
            templateSlug = templateSlug,
            userStatus = userStatus,
            // The read-only flag is only sent when it is enabled
            readOnly = readOnly.takeIf { it == true },
            accountSegments = requiredAccountSegments?.let { StringListWrapper(it) },
            playoutContentSegments = requiredContentSegments?.let { StringListWrapper(it) },
            focusHighlightedOffer = focusHighlightedOffer,
            disableFocus = disableFocus,
            zipCode = zipCode,
            partnerId = partnerId,
            request = skuData,
        )

        // The status pair is taken from the result whether it succeeded or failed, so the event
        // below is logged for both outcomes.
        val (statusCode, statusDescription) = result.toStatusPair()

        // The tracking call does not change the result, which is returned exactly as the API gave
        // it.
        with(iapResiliencyTracker) {
            trackEvent(
                IapResiliencyEvent.CLIPCards(
                    path = result.requestPathAndQuery(),
                    sections = result.serializeErrors(json),
                    httpStatusCode = statusCode,
                    resultCode = statusDescription
                )
            )
        }

        return result
    }

    /**
     * Each access calls the provider again, so a config change takes effect on the next getCards
     * call without rebuilding this data source.
     */
    private val config: AppConfig
        get() = configs.get()

    /**
     * Each extension property walks pricesConfig().cards() to one non-null template. Only the
     * upsell branch can give a null slug.
     */
    private val AppConfig.paywallTemplate: String
        get() = pricesConfig().cards().cardsPaywallTemplate()

    private val AppConfig.ixviRixTemplate: String
        get() = pricesConfig().cards().cardsIxviRixTemplate()

    private val AppConfig.ixviRixTemplateA: String
        get() = pricesConfig().cards().cardsIxviRixTemplateA()

    private val AppConfig.myAccountTemplate: String
        get() = pricesConfig().cards().cardsMyAccountTemplate()

    private val AppConfig.myAccountDirectIspTemplate: String
        get() = pricesConfig().cards().cardsMyAccountDirectIspTemplate()

    private val AppConfig.myAccountRSNTemplate: String
        get() = pricesConfig().cards().cardsMyAccountRSNTemplate()

    private val AppConfig.addOnPickerTemplate: String
        get() = pricesConfig().cards().cardsAddOnPickerTemplate()

    private val AppConfig.addOnPickerTemplateWithDowngrade: String
        get() = pricesConfig().cards().cardsAddOnPickerTemplateWithDowngrade()

    private val AppConfig.addOnReadOnlyPickerTemplate: String
        get() = pricesConfig().cards().cardsAddOnReadOnlyPickerTemplate()

    private companion object {
        // This value is sent as-is, leading slash included, for IxviRixRSN in place of a config
        // value.
        const val RSN_PAYWALL_TEMPLATE = "/cards-rsn-picker-mobile"
    }
}
