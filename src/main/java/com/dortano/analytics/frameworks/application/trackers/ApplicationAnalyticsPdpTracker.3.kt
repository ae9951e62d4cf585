package com.dortano.analytics.frameworks.application.trackers

import com.dortano.analytics.api.AnalyticsEvent
import app.features.FeatureFlags
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * Each handler sends exactly one action per click.
 */
internal class ApplicationAnalyticsPdpTracker(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags
) : TypedEventHandler<AnalyticsEvent> {

    private suspend fun handleDownloadMovieQualityCancelClick(event: AnalyticsEvent.DownloadMovieQualityCancelClick) {
        // Common context values go in first, then the title values, and link details last; the
        // later entries are layered over the earlier ones.
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||download-quality-cancel|tap")
        }
        // The action name here differs in shape from the two siblings, which carry "Movie"; any
        // rename must match what reporting already expects.
        eventSender.sendAction("downloadQualityCancel", contextData)
    }

    private suspend fun handleDownloadMovieQualityRememberClick(event: AnalyticsEvent.DownloadMovieQualityRememberClick) {
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||download-quality-remember|tap")
        }
        eventSender.sendAction("downloadMovieQualityRemember", contextData)
    }

    private suspend fun handleDownloadMovieQualityValueClick(event: AnalyticsEvent.DownloadMovieQualityValueClick) {
        // The value inside the link-details string comes from this mapper, so changing its output
        // changes the reported link name for every quality choice.
        val quality = AnalyticsEvent.DownloadMovieQualityValueClick.QualityValueMappers.format(event.selectedType)
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||$quality|tap")
        }
        eventSender.sendAction("downloadMovieQuality", contextData)
    }

}
