/*
 * Turns each toggle event into one button-click analytics action for the profile edit page. handle
 * maps each ToggleEvent case to a state string. handleToggleEvent then builds the context data
 * from global values plus fixed page fields and sends a single action.
 */
package com.dortano.feature.profiles.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * These strings are embedded in the link details, so changing them changes the reported value.
 */
private const val ANALYTICS_TOGGLE_ON = "on"
private const val ANALYTICS_TOGGLE_OFF = "off"

class QuadeNexCreationTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<ToggleEvent> {
    /**
     * The when covers both sealed ToggleEvent cases, so a new subclass must be handled here.
     */
    override suspend fun handle(event: ToggleEvent) {
        when (event) {
            ToggleEvent.ToggleOn -> handleToggleOn()
            ToggleEvent.ToggleOff -> handleToggleOff()
        }
    }

    private suspend fun handleToggleOn() {
        handleToggleEvent(ANALYTICS_TOGGLE_ON)
    }

    private suspend fun handleToggleOff() {
        handleToggleEvent(ANALYTICS_TOGGLE_OFF)
    }

    private suspend fun handleToggleEvent(toggleState: String) {
        val contextData = buildContextData {
            // The global values are added first, and the page-specific fields are put after them.
            putAll(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // getIdentifier is called on every event; an identifier X gives the page name
            // X:profile:edit.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
            // For ToggleOff this reads profile|profile||require-pin-off|click, and the empty
            // segment between the double bars is kept.
            put(AnalyticsField.LinkDetails, "profile|profile||require-pin-$toggleState|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SubSection1, "edit")
            put(AnalyticsField.PageType, "profile")
        }

        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }
}
