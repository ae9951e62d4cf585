/*
 * Defines the analytics events this feature can emit, as immutable data classes that reach the
 * AnalyticsEvent contract through IxviRixEvent. Most screen events name their page with a
 * TrackedPage. Purchase outcomes sit under their own nested sealed type and share one
 * PurchaseValues record. Default values let callers pass only the fields they know.
 */
package com.dortano.feature.ixvirix.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Sealed, so every event type is declared in this file and a `when` over IxviRixEvent can be
 * exhaustive without an else branch.
 */
sealed class IxviRixEvent : AnalyticsEvent {

    /**
     * Only pageType lacks a default, so every page load must name its page. isFree defaults to
     * true while the other flags default to false, and a null segment list is distinct from an
     * empty one.
     */
    data class PageLoad(
        val partnerName: String? = null,
        val isAmazonDevice: Boolean = false,
        val isFree: Boolean = true,
        val hasOffer: Boolean = false,
        val pageType: TrackedPage,
        val hasLapsingPlans: Boolean = false,
        val hasUpgradablePlans: Boolean = false,
        val requiredContentSegments: List<String>? = null,
    ) : IxviRixEvent()

    data class BackClick(
        val hasOffer: Boolean,
        val pageType
        : TrackedPage,
    ) : IxviRixEvent()

    /**
     * Unlike the page-level events, the origin here is a plain String pageFrom rather than a
     * TrackedPage, and it is an empty string when not given.
     */
    data class CancelClick(
        val partnerName: String? = null,
        val isCommerceDeeplink: Boolean = false,
        val pageFrom: String = "",
    ) : IxviRixEvent()

    data class PlansLoadError(
        val errorMessage: String,
        val pageType
        : TrackedPage,
    ) : IxviRixEvent()

    data class SectionChange(
        val hasOffer: Boolean,
        val filterProperty: String,
        val pageType: TrackedPage,
    ) : IxviRixEvent()

    /**
     * No field has a default, so each one must be passed. The nullable content fields still let a
     * click without content context be recorded.
     */
    data class SupportingCtaClicked(
        val hasOffer: Boolean,
        val ctaType: String,
        val badging: String?,
        val channel: String?,
        val contentId: String?,
        val episodeAvailabilityStatus: String?,
        val genre: String?,
        val rail: String?,
        val railId: String?,
        val showTitle: String?,
        val unboundId: String?,
        val videoTitle: String?,
        val genreList: List<String>?,
    ) : IxviRixEvent()

    data class ToggleSectionChange(
        val hasOffer: Boolean,
        val planType: String,
    ) : IxviRixEvent()

    data class UpsellClick(
        val staticId: String? = null,
        val hasOffer: Boolean = false,
        val partnerName: String? = null,
        val isCommerceDeeplink: Boolean = false,
        val pageFrom: String = "",
        val pageType: TrackedPage,
    ) : IxviRixEvent()

    /**
     * Grouping Error and Successful under their own sealed type lets a when cover purchase
     * outcomes exhaustively.
     */
    sealed class PurchaseResult : IxviRixEvent() {

        // errorCode is nullable, so a failure without a numeric code can still be reported.
        // isHandled defaults to false.
        data class Error(
            val purchaseValues: PurchaseValues,
            val errorCode: Int? = null,
            val isHandled: Boolean = false,
            val pageFrom: String = "",
            val isCommerceDeeplink: Boolean = false,
        ) : PurchaseResult()

        data class Successful(
            val purchaseValues: PurchaseValues,
            val pageFrom: String = "",
            val isCommerceDeeplink: Boolean = false,
        ) : PurchaseResult()

        // Not an event itself; both outcomes carry it, so plan details take the same shape
        // whatever the result. isLinked is a nullable Boolean, so null is a third state apart from
        // its default of false.
        data class PurchaseValues(
            val planSku: String? = null,
            val planName: String? = null,
            val planBillingHeadlineInfo: String? = null,
            val planType: String? = null,
            val isLinked: Boolean? = false,
            val purchaseToken: String? = null,
            val partnerName: String? = null,
            val isFree: Boolean = true,
            val notificationMessage: String? = null,
            val isAmazonDevice: Boolean = false,
            val isShowingExpirationDate: Boolean = false,
            val hasOffer: Boolean = false,
        )
    }
}
