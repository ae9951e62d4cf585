/*
 * Defines the closed set of screen events: a close, and an action click that carries optional
 * action and analytics data.
 */
package com.dortano.feature.template.ui.legacy

import com.dortano.ui.arch.UiEvent
import app.navigation.route.LegacyAlriVan

sealed interface TemplateEvent : UiEvent {
    data object Close : TemplateEvent
    data class ActionClick(
        val action: String?,
        val analytics: LegacyAlriVan.CTA.CTAClickAnalytics?,
    ) : TemplateEvent
}
