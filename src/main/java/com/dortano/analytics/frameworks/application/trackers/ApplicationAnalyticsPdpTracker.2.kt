package com.dortano.analytics.frameworks.application.trackers

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender
import app.analytics.event.AnalyticsEvent2
import app.features.FeatureFlags

/**
 * Each handler builds its context data and sends one action per event.
 */
public class ApplicationAnalyticsPdpTracker(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent2> {
    // region Event handlers

    private suspend fun handleDownloadEpisodeQualityRememberClick(event: AnalyticsEvent2.DownloadEpisodeQualityRememberClick) {
        // Provider values are added first, so the show-title values and the fixed link details are
        // applied after them.
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            addValues(showTitleValues(event.showTitle))
            // The link details are pipe-separated; the empty fourth segment is kept so the fields
            // stay in the same positions as in the other handlers.
            put(AnalyticsField.LinkDetails, "details|episodes||download-quality-remember|tap")
        }
        eventSender.sendAction("downloadEpisodeQualityCheck", contextData)
    }

    private suspend fun handleDownloadEpisodeQualityValueClick(event: AnalyticsEvent2.DownloadEpisodeQualityValueClick) {
        // The selected type is mapped before use, so the link-details segment carries the mapper's
        // output rather than the raw enum or value name.
        val quality = AnalyticsEvent2.DownloadEpisodeQualityValueClick.qualityValueMapper.map(event.selectedType)
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||${quality}|tap")
        }
        eventSender.sendAction("downloadEpisodeQuality", contextData)
    }

    private suspend fun handleDownloadMovieOnlyClick(event: AnalyticsEvent2.DownloadMovieOnlyClick) {
        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            // Movies use the fallback title values, unlike the episode handlers, which call
            // showTitleValues.
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||${event.value}|tap")
        }
        eventSender.sendAction("downloadMovie", contextData)
    }

    // endregion Event handlers

}
