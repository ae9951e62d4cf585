/*
 * Routes template UI analytics events to the action sender: page loads go out through sendEvent,
 * named by the event's state, and CTA clicks through sendAction with the event's action. Both
 * attach context data built from the global values plus what the widget tracker returns for the
 * event's map.
 */
package com.dortano.feature.template.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsTracker
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

class TemplateTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val widgetAnalyticsProvider: AnalyticsTracker,
) : TypedEventHandler<TemplateUiAnalyticsEvent> {

    /**
     * Any subtype without a branch here sends nothing.
     */
    override suspend fun handle(event: TemplateUiAnalyticsEvent) {
        when (event) {
            is TemplateUiAnalyticsEvent.PageLoad -> handlePageLoad(event)
            is TemplateUiAnalyticsEvent.CtaClick -> handleCtaClick(event)
        }
    }

    private suspend fun handleCtaClick(event: TemplateUiAnalyticsEvent.CtaClick) {
        applicationFrameworkTrackers.sendAction(
            action = event.action,
            data = buildContextData {
                // Global values are collected anew on every event, and the widget data for
                // event.map is added after them.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                addData(widgetAnalyticsProvider.track(event.map))
            },
        )
    }

    /**
     * Builds the same context data as CTA clicks.
     */
    private suspend fun handlePageLoad(event: TemplateUiAnalyticsEvent.PageLoad) {
        applicationFrameworkTrackers.sendEvent(
            name = event.state,
            data = buildContextData {
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues(),
                )
                addData(widgetAnalyticsProvider.track(event.map))
            },
        )
    }
}
