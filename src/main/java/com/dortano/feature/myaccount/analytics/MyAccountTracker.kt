/*
 * Turns plan and billing events from the account area into analytics calls. `handle` routes each
 * `PlanAnalyticsEvent` case to one private handler. Each handler starts a context map from the
 * global values provider, adds page name, section fields and event-specific values, then sends it
 * through `ActionSender`: as an action for clicks, notifications, purchases and errors, or as an
 * event named by the page name for page loads. Purchase success and error also record a
 * "MobileTracking" event on `AnalyticsTracker` first, and read the feature flag on every call to
 * choose how the product is encoded. The pipe-separated page version and account status strings
 * come from shared helpers, and the class keeps no mutable state between calls.
 */
package com.dortano.feature.myaccount.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.addCommercePurchase
import com.dortano.analytics.api.addProductItem
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker
import analytics2.ActionSender
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Holds only its injected collaborators. The global values provider seeds every payload, the
 * identifier provider prefixes page names, `ActionSender` delivers the payloads,
 * `AnalyticsTracker` takes the extra purchase and error records, and `FeatureFlags` picks the
 * product encoding.
 */
@Instrumented
internal class MyAccountTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val userTracking: AnalyticsTracker,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<PlanAnalyticsEvent> {

    /**
     * Each branch forwards to exactly one handler and returns nothing. The two cases matched
     * without `is` are compared by equality and carry no data, so their handlers take no argument.
     */
    override suspend fun handle(event: PlanAnalyticsEvent) {
        when (event) {
            is PlanAnalyticsEvent.PlanClickFromDraroRel -> handlePlanClickFromDraroRelEvent(event)
            is PlanAnalyticsEvent.PlanPurchaseError -> handlePlanPurchaseErrorEvent(event)
            is PlanAnalyticsEvent.PlanPurchaseSuccessful -> handlePlanPurchaseSuccessfulEvent(event)
            is PlanAnalyticsEvent.DraroRelIap -> handleDraroRelPageLoadEventForIap(event)
            PlanAnalyticsEvent.DraroRelNonIap -> handleDraroRelPageLoadEventForNonIap()
            PlanAnalyticsEvent.CancelPlanClick -> handleCancelPlanClick()
            is PlanAnalyticsEvent.PickOrChangePlanClick -> handlePickOrChangePlanClick(event)
            is PlanAnalyticsEvent.UpdatePaymentNotificationLoad -> handleUpdatePaymentNotificationLoad(event)
            is PlanAnalyticsEvent.UpdatePaymentClick -> handleUpdatePaymentEvent()
            is PlanAnalyticsEvent.DualBillingNotificationLoad -> handleDualBillingNotificationLoad(event)
        }
    }

    /**
     * The link details always say "change-plan", whether the user picked a plan or changed one. No
     * plan id or account status is sent, unlike the plan click from the Draro rel screen.
     */
    private suspend fun handlePickOrChangePlanClick(event: PlanAnalyticsEvent.PickOrChangePlanClick) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Example: a paid user on an Amazon device with partner "amazon", an expiration date
            // shown and no upgrade options gives
            // "device-eligible|user-eligible|lapsing|no-upgrade".
            put(AnalyticsField.PageVersion, buildPageVersion(event.isUserFree, event.isAmazonDevice, event.partnerName, event.isShowingExpirationDate, event.isShowingUpgradeOptions))
            put(AnalyticsField.PageType, AnalyticsSection)
            // With an identifier X this yields "X:my-account:plans"; most handlers build the same
            // page name.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            // Produces "iap|my-account||change-plan|click", where the empty third slot is kept so
            // field positions stay fixed.
            put(AnalyticsField.LinkDetails, "iap|$AnalyticsSection||change-plan|click")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
        }
        // Shares the action name "pickPlanClick" with the Draro rel plan click, so only the link
        // details and extra fields tell them apart.
        applicationFrameworkTrackers.sendAction(name = "pickPlanClick", contextData = data)
    }

    private suspend fun handlePlanClickFromDraroRelEvent(event: PlanAnalyticsEvent.PlanClickFromDraroRel) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.LinkDetails, "iap|$AnalyticsSection||${event.planId}|click")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            // When `hasOffer` is true the page type becomes "my-account:iap-offer"; otherwise it
            // is plain "my-account".
            put(AnalyticsField.PageType, "$AnalyticsSection${if (event.hasOffer) ":iap-offer" else ""}")
            put(AnalyticsField.PageVersion, buildPageVersion(event.isUserFree, event.isAmazonDevice, event.partnerName, event.isShowingExpirationDate, event.isShowingUpgradeOptions))
            put(AnalyticsField.AccountStatus, buildPartnerDetails(event.partnerLinkStatus, event.partnerName, event.planType))
        }

        applicationFrameworkTrackers.sendAction(name = "pickPlanClick", contextData = data)
    }

    /**
     * The `AnalyticsTracker` record is sent before the context map is built, so it goes out even
     * if building the payload fails later.
     */
    private suspend fun handlePlanPurchaseErrorEvent(event: PlanAnalyticsEvent.PlanPurchaseError) {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans"

        userTracking.recordEvent(
            name = "MobileTracking",
            eventData = mapOf("partnerName" to (event.partnerName ?: "")),
            eventType = "checkout-error"
        )
        // The price is formatted once and reused by both product encodings below.
        val price = AnalyticsFormatter.priceValue(event.price)
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, "iap|$AnalyticsSection||checkout-error|error")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            // Example: `isHandled` true, error code 42 and message "Timeout" give
            // "warning|42:Timeout". A null code leaves the part before the colon empty, as in
            // "warning|:Timeout".
            put(AnalyticsField.Error, classifyError(event.isHandled) + "|" + (event.errorCode?.toString()
                ?: "") + ":" + (event.errorMessage))
            put(AnalyticsField.PageVersion, buildPageVersion(event.isUserFree, event.isAmazonDevice, event.partnerName, event.isShowingExpirationDate, event.isShowingUpgradeOptions))
            put(AnalyticsField.AccountStatus, buildPartnerDetails(event.partnerLinkStatus, event.partnerName, event.planType))
            // The same message also goes alone into `AccountUpdate`, so it can be read without
            // parsing the combined error string.
            put(AnalyticsField.AccountUpdate, event.errorMessage)

            // With the Adobe Edge API the product goes in as structured data, otherwise as a Products string.
            if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                // The error path sends a product item with no purchase id, unlike the success
                // path.
                addProductItem(
                    productId = event.planSku,
                    productName = event.planName,
                    totalPurchasePrice = price
                )
            } else {
                // Example: plan type "monthly" and a formatted price of 9.99 give
                // ";monthly;1;9.99", which has an empty first field and a fixed quantity of 1.
                put(AnalyticsField.Products, ";${event.planType ?: ""};1;$price")
            }
        }
        applicationFrameworkTrackers.sendAction(name = "checkout-error", contextData = data)
    }

    /**
     * Follows the same order as the error handler: the tracker record first, then the context
     * payload sent as the "purchase" action.
     */
    private suspend fun handlePlanPurchaseSuccessfulEvent(event: PlanAnalyticsEvent.PlanPurchaseSuccessful) {
        userTracking.recordEvent(
            eventType = "purchase",
            name = "MobileTracking",
            eventData = mapOf("partnerName" to (event.partnerName ?: ""))
        )

        val price = AnalyticsFormatter.priceValue(event.price)
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.LinkDetails, "iap|$AnalyticsSection||purchase|confirmation")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            put(AnalyticsField.PageVersion, buildPageVersion(event.isUserFree, event.isAmazonDevice, event.partnerName, event.isShowingExpirationDate, event.isShowingUpgradeOptions))
            put(AnalyticsField.AccountStatus, buildPartnerDetails(event.partnerLinkStatus, event.partnerName, event.planType))
            // A missing notification message is sent as an empty string.
            put(AnalyticsField.AccountUpdate, event.notificationMessage ?: "")

            // With the Adobe Edge API the purchase goes in as structured data, otherwise as a Products string.
            if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                // The success path adds the transaction id as `purchaseId`, which is the only
                // payload difference from the error branch.
                addCommercePurchase(
                    productId = event.planSku,
                    productName = event.planName,
                    totalPurchasePrice = price,
                    purchaseId = event.transactionId
                )
            } else {
                put(AnalyticsField.Products, ";${event.planType ?: ""};1;$price")
            }
        }

        applicationFrameworkTrackers.sendAction(name = "purchase", contextData = data)
    }

    /**
     * The page load goes out through `sendEvent` with the page name as its event name. It has no
     * link details, because it records a view rather than a click.
     */
    private suspend fun handleDraroRelPageLoadEventForIap(event: PlanAnalyticsEvent.DraroRelIap) {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageVersion, buildPageVersion(event.isUserFree, event.isAmazonDevice, event.partnerName, event.isShowingExpirationDate, event.isShowingUpgradeOptions))
            // Uses the same offer suffix rule as the plan click, so both report
            // "my-account:iap-offer" when an offer is shown.
            put(AnalyticsField.PageType, "$AnalyticsSection${if (event.hasOffer) ":iap-offer" else ""}")
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.AccountStatus, buildPartnerDetails(event.partnerLinkStatus, event.partnerName, event.planType))
        }

        applicationFrameworkTrackers.sendEvent(name = pageName, contextData = data)
    }

    /**
     * The non-IAP load uses a separate "passes:home-page" page and a third subsection. It sends no
     * page version or account status because the event carries no data.
     */
    private suspend fun handleDraroRelPageLoadEventForNonIap() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:passes:home-page"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageType, AnalyticsSection)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "passes")
            put(AnalyticsField.SubSection2, "home-page")
        }

        applicationFrameworkTrackers.sendEvent(name = pageName, contextData = data)
    }

    /**
     * The update-payment click always reports the partner status as "active", whatever the
     * account's real state.
     */
    private suspend fun handleUpdatePaymentEvent() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            put(AnalyticsField.LinkDetails, "billing-update|$AnalyticsSection||update|click")
            put(AnalyticsField.PartnerStatus, "active")
        }

        applicationFrameworkTrackers.sendAction("updateClick", contextData = data)
    }

    /**
     * Unlike the click handler, this takes the partner status from the event's `state`.
     */
    private suspend fun handleUpdatePaymentNotificationLoad(event: PlanAnalyticsEvent.UpdatePaymentNotificationLoad) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            put(AnalyticsField.LinkDetails, "billing-update|$AnalyticsSection||update-payment|notification")
            put(AnalyticsField.PartnerStatus, event.state)
        }

        // The action name "notification" is shared with the dual-billing handler, so the link
        // details are what tells the two apart.
        applicationFrameworkTrackers.sendAction(name = "notification", contextData = data)
    }

    private suspend fun handleCancelPlanClick() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            // Example: produces "iap|my-account||my-account-cancel-plan|click", with the section
            // repeated inside the fourth field.
            put(AnalyticsField.LinkDetails, "iap|$AnalyticsSection||$AnalyticsSection-cancel-plan|click")
        }

        applicationFrameworkTrackers.sendAction("buttonClick", contextData = data)
    }

    /**
     * The page type is written twice with the same value, and the later write leaves the map
     * unchanged.
     */
    private suspend fun handleDualBillingNotificationLoad(event: PlanAnalyticsEvent.DualBillingNotificationLoad) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$AnalyticsSection:plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            put(AnalyticsField.SiteSection, AnalyticsSection)
            put(AnalyticsField.SubSection0, AnalyticsSection)
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.PageType, AnalyticsSection)
            // If `billingType` renders as "dual", this gives
            // "my-account|my-account||dual|notification".
            put(AnalyticsField.LinkDetails, "$AnalyticsSection|$AnalyticsSection||${event.billingType}|notification")
        }

        applicationFrameworkTrackers.sendAction(name = "notification", contextData = data)
    }

    /**
     * Builds six pipe-separated fields: link status, partner name, three empty slots, and plan
     * label. The partner name is lowercased and a null name becomes empty. The link status and
     * plan label come from `AnalyticsFormatter`.
     */
    private fun buildPartnerDetails(partnerLinkStatus: Boolean, partnerName: String?, planType: String): String {
        val linkStatus = AnalyticsFormatter.partnerLinkStatusLabel(partnerLinkStatus)
        val safePartnerName = (partnerName ?: "").lowercase()
        val partnerPlan = AnalyticsFormatter.trialPlanLabel(planType)
        return "$linkStatus|$safePartnerName||||$partnerPlan"
    }

    /**
     * Always joins exactly four fields in a fixed order: device eligibility, user eligibility,
     * expiration and upgrade.
     */
    private fun buildPageVersion(
        isUserFree: Boolean,
        isAmazonDevice: Boolean,
        partnerName: String?,
        isShowingExpirationDate: Boolean,
        isShowingUpgradeOptions: Boolean
    ): String {
        return getDeviceEligibility() + "|" +
            userEligibilityLabel(
                isFree = isUserFree,
                isAmazonDevice = isAmazonDevice,
                partnerName = partnerName
            ) + "|" +
            expirationLabel(isShowingExpirationDate) + "|" +
            upgradeLabel(isShowingUpgradeOptions)
    }

    /**
     * The device slot is a constant, so every page version starts with "device-eligible".
     */
    private fun getDeviceEligibility() = "device-eligible"

    /**
     * A handled error is reported as "warning" and an unhandled one as "technical". This becomes
     * the first part of the error field.
     */
    private fun classifyError(isHandled: Boolean) = if (isHandled) "warning" else "technical"

    private fun expirationLabel(showingExpirationDate: Boolean) =
        if (showingExpirationDate) "lapsing" else "not-lapsing"

    private fun upgradeLabel(showingUpgradeOptions: Boolean) =
        if (showingUpgradeOptions) "upgrade" else "no-upgrade"

    /**
     * Checks the cases in order, and partner names are compared ignoring case.
     */
    private fun userEligibilityLabel(isFree: Boolean, isAmazonDevice: Boolean, partnerName: String?): String {
        return when {
            // A free user is eligible regardless of device or partner.
            isFree -> "user-eligible"
            // A paying user on an Amazon device is eligible only when the partner is Amazon.
            isAmazonDevice && partnerName != null && partnerName.equals("AMAZON", ignoreCase = true) -> "user-eligible"
            // A paying user on any other device is eligible only when the partner is Google.
            // Example: partner "Amazon" on a non-Amazon device gives "user-ineligible", and a null
            // partner always falls through to that label.
            isAmazonDevice.not() && partnerName != null && partnerName.equals("GOOGLE", ignoreCase = true) -> "user-eligible"
            else -> "user-ineligible"
        }
    }

    companion object {
        /**
         * This value fills the page type, site section and first subsection, and appears inside
         * every page name and link details string above. Changing it changes all of them together.
         */
        private const val AnalyticsSection = "my-account"
    }
}
