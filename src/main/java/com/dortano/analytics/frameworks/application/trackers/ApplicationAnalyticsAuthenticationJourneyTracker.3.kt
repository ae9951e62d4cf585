package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.addCommercePurchase
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase

internal class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val billingUseCase: GetPartnerIdUseCase,
    private val journeyState: ApplicationEventTracker,
    private val featureFlags: FeatureFlags,
    private val journeyName: String,
    private val appStartupEventName: String,
) : TypedEventHandler<AuthEvent> {

    private suspend fun trackPaymentSuccess(event: AuthEvent.PaymentSuccess) {
        val formattedPrice = AnalyticsFormatter.priceValue(event.price)
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:create-account:sign-up-options"
        // Products string is category;product;quantity;price with an empty category and a fixed
        // quantity of 1, e.g. ";premium;1;4.99".
        val products = ";${event.planType};1;$formattedPrice"
        // A null link status is reported the same as false.
        val partnerLinkStatus = AnalyticsFormatter.partnerLinkStatusLabel(event.partnerLinkStatus == true)
        // A missing partner name becomes an empty slot rather than "null".
        val partnerName = event.partnerName.orEmpty().lowercase()
        val trialPlan = AnalyticsFormatter.trialPlanLabel(event.planType)
        // Four empty slots sit between partner name and trial plan, so the pipe count must stay
        // fixed for positional parsing.
        val accountStatus = "$partnerLinkStatus|$partnerName||||$trialPlan"
        val linkDetails = "upsell|upsell||user-subscribed|notification"

        val contextData = buildContextData {
            // Shared context values go in first so the page-specific puts after them take
            // precedence on any repeated field.
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.Channel, "Immersive")
            put(AnalyticsField.SiteSection, "Immersive")
            put(AnalyticsField.SubSection0, "login")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageType, "Immersive")
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.AccountStatus, accountStatus)
            put(AnalyticsField.AccountUpdate, "upsell_paywall_purchase_success")

            // The flag picks the products shape: with it on, the purchase goes through the
            // commerce helper with SKU, name, price and purchase ID; with it off, only the
            // semicolon-joined Products string is sent, so exactly one of the two is ever
            // populated.
            if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                addCommercePurchase(
                    productId = event.planSku,
                    productName = event.planName,
                    unitPrice = formattedPrice,
                    purchaseId = event.purchaseId,
                )
            } else {
                put(AnalyticsField.Products, products)
            }
        }
        eventSender.sendAction("checkout-success", contextData)
    }

    private suspend fun trackSignUpClick(event: AuthEvent.SignUpClick) {
        // The extra MobileTracking event is only recorded for sign-ups from a commerce deeplink;
        // the buttonClick action below is sent either way.
        if (event.comingFromCommerceDeeplink) {
            // Partner ID is looked up only on the deeplink path, so ordinary sign-up clicks never
            // wait on the billing call.
            val partnerName = billingUseCase()

            userTracker.recordEvent(
                event = "MobileTracking",
                page = "SignUp",
                properties = mapOf(
                    "partnerName" to partnerName,
                    "commerceDeeplink" to true,
                ),
            )
        }

        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up-email"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||create-account|click")
        }
        eventSender.sendAction("buttonClick", contextData)
    }

    private suspend fun trackSignUpError(event: AuthEvent.SignUpError) {
        val linkDetails = "immersive|immersive||sign-up-error|error"

        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:sign-up-email")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            // Error code is sent as its string form.
            put(AnalyticsField.Error, event.errorCode.toString())
        }
        eventSender.sendAction("error", contextData)
    }

}
