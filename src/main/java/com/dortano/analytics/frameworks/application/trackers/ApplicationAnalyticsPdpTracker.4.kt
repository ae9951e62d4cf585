package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.AnalyticsEvent2
import app.features.FeatureFlags
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * Turns season download taps on the programme details page into "downloadSeason" actions.
 */
internal class ApplicationAnalyticsPdpTracker(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent2> {

    private suspend fun handleDownloadSeasonOnlyClick(
        event: AnalyticsEvent2.DownloadSeasonOnlyClick,
    ) {
        // Shared context values are added before the show-specific ones, so any field present in
        // both ends up with the show value if later additions overwrite earlier ones.
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            // All four handlers send the same "downloadSeason" action name, so only this link
            // details string tells the taps apart downstream.
            put(AnalyticsField.LinkDetails, "details|season||download-season|tap")
        }

        eventSender.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityCancelClick(
        event: AnalyticsEvent2.DownloadSeasonQualityCancelClick,
    ) {
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||download-quality-cancel|tap")
        }

        eventSender.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityClick(
        event: AnalyticsEvent2.DownloadSeasonQualityValueClick,
    ) {
        val selectedType = event.selectedType
        // The selected download type is turned into the quality label by the mapper on the event
        // type, so the link segment varies with the user's choice instead of being a fixed string
        // like the other handlers.
        val quality = AnalyticsEvent2.DownloadSeasonQualityValueClick.qualityValueMapper.convert(selectedType)
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            // Link details is pipe-separated with an empty third segment; a selection mapped to
            // "hd", for example, gives "details|season||hd|tap".
            put(AnalyticsField.LinkDetails, "details|season||$quality|tap")
        }

        eventSender.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityRememberClick(
        event: AnalyticsEvent2.DownloadSeasonQualityRememberClick,
    ) {
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||download-quality-remember|tap")
        }

        eventSender.sendAction(
            "downloadSeason",
            contextData,
        )
    }
}
