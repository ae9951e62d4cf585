package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AnalyticsEvent2
import app.features.FeatureFlags
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import java.util.Locale

public class ApplicationAnalyticsPdpTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent2> {

    override suspend fun handle(event: AnalyticsEvent2) {
        // Events of any other type are ignored by this tracker.
        when (event) {
            is AnalyticsEvent2.AccessBlockedContentClick -> handleAccessBlockedContentClick(event)
            is AnalyticsEvent2.DownloadEpisodeOnlyClick -> handleDownloadEpisodeOnlyClick(event)
            is AnalyticsEvent2.DownloadEpisodeQualityCancelClick -> handleDownloadEpisodeQualityCancelClick(event)
            is AnalyticsEvent2.TrailerStatus -> handleTrailerStatus(event)
            else -> Unit
        }
    }

    private fun addDetailsPageValues(
        builder: ContextDataBuilder,
        showTitle: String,
        pageVariant: String?,
        contentId: String?,
        seriesId: String?,
        contentType: ContentType?,
        genre: String?,
        genresAndSubgenres: String?,
        channel: String?,
        episodeAvailability: AssetAccessRight?,
    ) {
        // Video title is the show title plus a trailing "::" separator, so "Lost" becomes
        // "Lost::". The same rule is used in episodesPageAttributes and detailsPageAttributes.
        val showTitleWithVideoSeparate = "$showTitle::"

        if (!oo0.q_2.x0(showTitle)) {
            builder.put(AnalyticsField.ShowTitle, showTitle)
            builder.put(AnalyticsField.VideoTitle, showTitleWithVideoSeparate)
        }
        pageVariant?.let { builder.put(AnalyticsField.PageVersion, it.sanitizeKey()) }
        // Sanitized series id is added only for series, VOD or SLE content types, and only when a
        // content type is known.
        contentType?.let { if (it.isSeries || it.isVod || it.isSle) seriesId?.let { builder.put(AnalyticsField.SeriesId, it.sanitizeKey()) }}
        contentId?.let { builder.put(AnalyticsField.ContentId, it) }
        genre?.let { builder.put(AnalyticsField.ProgramType, it.sanitizeKey()) }
        genresAndSubgenres?.let { builder.put(AnalyticsField.Genre, it) }
        // Lowercasing uses the device's default locale, so the sent channel can differ between
        // locales. For example, the Turkish locale maps "I" to a dotless "ı".
        channel?.let { builder.put(AnalyticsField.Channel, it.lowercase(Locale.getDefault())) }
        // Episode availability needs both a content type and an access right, because the label is
        // derived from the type.
        contentType?.let { ct ->
            episodeAvailability?.let { builder.put(AnalyticsField.EpisodeAvailability, it.accessRightLabel(ct)) }
        }
        seriesId?.let { builder.put(AnalyticsField.SeriesId, it) }

        builder.put(AnalyticsField.SiteSection, "details")
        builder.put(AnalyticsField.PageType, "details")
    }

    private suspend fun handleAccessBlockedContentClick(
        event: AnalyticsEvent2.AccessBlockedContentClick,
    ) {
        // If the event has no title, the string templates below render the text "null". For
        // example, the link details become "upsell|upsell||null|click".
        val title = event.title?.sanitizeKey()

        val attributes = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Page name has the form "<identifier>:details:upsell:<title>", for example
            // "id:details:upsell:lost".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:details:upsell:$title")
            put(AnalyticsField.LinkDetails, "upsell|upsell||$title|click")
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, "upsell")
            put(AnalyticsField.SubSection2, title)
            put(AnalyticsField.PageType, "upsell")
        }

        // Page name is passed empty here. The page identity for this action travels only in the
        // PageName context field set above.
        applicationFrameworkTrackers.sendAction(
            pageName = "",
            contextData = attributes,
        )
    }

    private suspend fun handleDownloadEpisodeOnlyClick(
        event: AnalyticsEvent2.DownloadEpisodeOnlyClick,
    ) {
        val attributes = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Global context values are added first, then the shared episodes-page fields, then
            // the link details specific to this action.
            from(attributes = episodesPageAttributes(event.showTitle))
            // Link details have the form "details|episodes||<value>|tap", where the empty fourth
            // slot stays in place.
            put(AnalyticsField.LinkDetails, "details|episodes||${event.value}|tap")
        }

        applicationFrameworkTrackers.sendAction(
            pageName = "downloadEpisode",
            contextData = attributes,
        )
    }

    private suspend fun handleDownloadEpisodeQualityCancelClick(
        event: AnalyticsEvent2.DownloadEpisodeQualityCancelClick,
    ) {
        val contextData = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            from(attributes = episodesPageAttributes(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||download-quality-cancel|tap")
        }

        applicationFrameworkTrackers.sendAction(
            pageName = "downloadQualityCancel",
            contextData = contextData,
        )
    }

    private suspend fun handleTrailerStatus(event: AnalyticsEvent2.TrailerStatus) {
        val contextData = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.TrailerContentId, event.assetId)
            // The trailer status value appears in the link details, SubSection2 and the page name.
            // All three must use the same value for this event.
            put(AnalyticsField.LinkDetails, "details||watchTrailer|${event.status.value}")
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "watchTrailer")
            put(AnalyticsField.SubSection1, event.contentTitle)
            put(AnalyticsField.SubSection2, event.status.value)
            put(AnalyticsField.Channel, "details")
        }

        applicationFrameworkTrackers.sendAction(
            pageName = "details:watchTrailer:${event.status.value}",
            contextData = contextData,
        )
    }

    /**
     * Episodes page fields: SubSection1 is "details" and SubSection3 is "episodes", which places
     * the episodes view under the details section.
     */
    private fun episodesPageAttributes(showTitle: String): Map<AnalyticsField, String> =
        "$showTitle::".let {
            mapOf(
                AnalyticsField.ShowTitle to showTitle,
                AnalyticsField.VideoTitle to it,
                AnalyticsField.SiteSection to "details",
                AnalyticsField.SubSection0 to "episodes",
                AnalyticsField.SubSection1 to "details",
                AnalyticsField.SubSection2 to showTitle,
                AnalyticsField.SubSection3 to "episodes",
                AnalyticsField.PageType to "episodes",
            )
        }

    private fun detailsPageAttributes(showTitle: String): Map<AnalyticsField, String> =
        "$showTitle::".let {
            mapOf(
                AnalyticsField.ShowTitle to showTitle,
                AnalyticsField.VideoTitle to it,
                AnalyticsField.SiteSection to "details",
                AnalyticsField.SubSection0 to "details",
                AnalyticsField.SubSection1 to "details",
                AnalyticsField.SubSection2 to showTitle,
                AnalyticsField.PageType to "details",
            )
        }
}
