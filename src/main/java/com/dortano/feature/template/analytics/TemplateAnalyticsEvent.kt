/*
 * Defines the analytics events a template page reports: loads, load failures, carousel swipes, CTA
 * clicks, sign-in navigation and a consent notification. The page-level events record the
 * RenderMode they came from. The interaction events carry a string map of extra data.
 */
package com.dortano.feature.template.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class TemplateAnalyticsEvent : AnalyticsEvent {
    /**
     * index defaults to 0 and title defaults to an empty string when they are not given.
     */
    data class CarouselSwiped(
        val action: String,
        val data: Map<String, String>,
        val index: Int = 0,
        val title: String = "",
    ) : TemplateAnalyticsEvent()

    data class PageLoad(
        val pageFrom: RenderMode,
        val state: String,
        val data: Map<String, String>,
    ) : TemplateAnalyticsEvent()

    data class CtaClicked(
        val action: String,
        val data: Map<String, String>,
    ) : TemplateAnalyticsEvent()

    data class PageLoadFailed(
        val pageFrom: RenderMode,
    ) : TemplateAnalyticsEvent()

    data class PageLoadFailedWithError(
        val pageFrom: RenderMode,
        val error: String,
    ) : TemplateAnalyticsEvent()

    data class NavigateToSignIn(
        val pageFrom: RenderMode,
    ) : TemplateAnalyticsEvent()

    data class HboConsentNotificationShown(
        val isOptIn: Boolean,
    ) : TemplateAnalyticsEvent()
}
