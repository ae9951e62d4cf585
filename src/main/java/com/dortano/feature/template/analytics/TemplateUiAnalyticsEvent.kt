/*
 * Defines a smaller UI-side pair of template events, a page load and a CTA click, each carrying a
 * string map.
 */
package com.dortano.feature.template.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class TemplateUiAnalyticsEvent : AnalyticsEvent {
    data class PageLoad(
        val state: String,
        val map: Map<String, String>,
    ) : TemplateUiAnalyticsEvent()

    data class CtaClick(
        val action: String,
        val map: Map<String, String>,
    ) : TemplateUiAnalyticsEvent()
}
