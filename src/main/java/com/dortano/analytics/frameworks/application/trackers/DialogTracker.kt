/*
 * Turns error events into an "error" analytics action. The message is cleaned first, then the
 * global context values are added. The error details go in as one combined field or as three
 * separate fields, depending on a feature flag. Events in picture-in-picture mode also carry an
 * app-feature entry before the payload is sent.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.ErrorEventBase
import features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

class DialogTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<ErrorEventBase> {

    companion object {
        private const val ActionName = "error"
        /**
         * Keeps letters, digits, colon, underscore, pipe and the literal space. Tabs and newlines
         * are deleted outright rather than turned into spaces.
         */
        private val NON_ALNUM_UNDERSCORE_COLON_PIPE = Regex("[^A-Za-z0-9:_| ]")
        private val WHITESPACE_RUNS = Regex("\\s+")
    }

    override suspend fun handle(event: ErrorEventBase) = when (event) {
        is ErrorEventBase.ErrorEvent -> handleErrorEvent(event)
    }

    private suspend fun handleErrorEvent(event: ErrorEventBase.ErrorEvent) {
        // Strip odd chars, collapse whitespace, lowercase.
        val cleanedMsg = event.errorMessage
            .replace(NON_ALNUM_UNDERSCORE_COLON_PIPE, "")
            .replace(WHITESPACE_RUNS, " ")
            .lowercase()

        val payload = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // With the flag on, a single field is sent, such as "Warning|500|bad request". With it
            // off, the type, message and code go as separate fields.
            if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                put(
                    AnalyticsField.Error,
                    "Warning|${event.errorCode}|$cleanedMsg"
                )
            } else {
                put(AnalyticsField.ErrorType, "Warning")
                put(AnalyticsField.ErrorMessage, cleanedMsg)
                put(AnalyticsField.ErrorCode, event.errorCode)
            }

            if (event.isPictureInPictureMode) {
                // A missing asset title yields "pip||unknown".
                val title = (event.assetTitle ?: "").lowercase()
                put(AnalyticsField.AppFeature, "pip|$title|unknown")
            }
        }

        applicationFrameworkTrackers.sendAction(action = ActionName, data = payload)
    }
}
