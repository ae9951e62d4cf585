/*
 * Defines the closed set of analytics events for the plan and payment screens as subtypes of one
 * sealed class that implements AnalyticsEvent, so a when over PlanAnalyticsEvent can be
 * exhaustive. Events that carry context are data classes, and most of their fields have defaults,
 * so callers pass only what they know. Events with no payload are data objects.
 */
package com.dortano.feature.myaccount.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class PlanAnalyticsEvent : AnalyticsEvent {

    /**
     * Each payload-free object overrides toString to return its bare name, so its printed form is
     * a fixed string.
     */
    data object UpdatePaymentClick : PlanAnalyticsEvent() {
        override fun toString() = "UpdatePaymentClick"
    }

    /**
     * planSku and planName have no default, so every caller must pass them, even as null.
     * errorMessage defaults to an empty string rather than null.
     */
    data class PlanPurchaseError(
        val price: String? = null,
        val isUserFree: Boolean = true,
        val isAmazonDevice: Boolean = false,
        val isShowingExpirationDate: Boolean = false,
        val isShowingUpgradeOptions: Boolean = false,
        val planType: String? = null,
        val partnerName: String? = null,
        val partnerLinkStatus: Boolean = false,

        val errorCode: Int? = null,
        val errorMessage: String = "",
        val isHandled: Boolean = false,
        val planSku: String?,
        val planName: String?
    ) : PlanAnalyticsEvent()

    /**
     * isUserFree defaults to true here. transactionId defaults to an empty string, and planName
     * and planSku must be passed explicitly.
     */
    data class PlanPurchaseSuccessful(
        val price: String? = null,
        val isUserFree: Boolean = true,
        val isAmazonDevice: Boolean = false,
        val isShowingExpirationDate: Boolean = false,
        val isShowingUpgradeOptions: Boolean = false,
        val notificationMessage: String? = null,
        val planType: String? = null,
        val partnerName: String? = null,
        val partnerLinkStatus: Boolean = false,

        val transactionId: String = "",
        val planName: String?,
        val planSku: String?
    ) : PlanAnalyticsEvent()

    /**
     * The in-app variant carries plan, partner and offer context, while the non-IAP variant below
     * carries none.
     */
    data class DraroRelPageLoadForIap(
        val planType: String? = null,
        val partnerName: String? = null,
        val partnerLinkStatus: Boolean = false,
        val isUserFree: Boolean = true,
        val isAmazonDevice: Boolean = false,
        val isShowingExpirationDate: Boolean = false,
        val isShowingUpgradeOptions: Boolean = false,
        val hasOffer: Boolean = false
    ) : PlanAnalyticsEvent()

    data object DraroRelPageLoadForNonIap : PlanAnalyticsEvent() {
        override fun toString() = "DraroRelPageLoadForNonIap"
    }

    /**
     * isUserFree defaults to false here and in PlanClickFromDraroRel, but to true in the purchase
     * and page-load events. So omitting it logs different values depending on the event.
     */
    data class PickOrChangePlanClick(
        val partnerName: String? = null,
        val isUserFree: Boolean = false,
        val isAmazonDevice: Boolean = false,
        val isShowingExpirationDate: Boolean = false,
        val isShowingUpgradeOptions: Boolean = false
    ) : PlanAnalyticsEvent()

    data class PlanClickFromDraroRel(
        val planId: String? = null,
        val hasOffer: Boolean = false,
        val planType: String? = null,
        val partnerName: String? = null,
        val partnerLinkStatus: Boolean = false,
        val isUserFree: Boolean = false,
        val isAmazonDevice: Boolean = false,
        val isShowingExpirationDate: Boolean = false,
        val isShowingUpgradeOptions: Boolean = false
    ) : PlanAnalyticsEvent()

    data object CancelPlanClick : PlanAnalyticsEvent() {
        override fun toString() = "CancelPlanClick"
    }

    /**
     * Both notification events require a free-form string with no default.
     */
    data class UpdatePaymentNotificationLoad(val state: String) : PlanAnalyticsEvent()

    data class DualBillingNotificationLoad(val billingType: String) : PlanAnalyticsEvent()
}
