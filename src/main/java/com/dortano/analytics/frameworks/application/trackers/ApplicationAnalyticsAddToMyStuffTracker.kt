/*
 * Turns product-detail-page view events into one add-to-my-stuff action with context data. handle
 * passes only PdpView events to handlePdpAddToMyStuff and ignores every other kind. That method
 * derives labels from whether the view came from a deep link and whether it is a trailer item. It
 * then fills a context-data map from the event fields, the shared global values and the identifier
 * provider, and hands the action name and map to the ActionSender.
 */
package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import analytics2.ActionSender
import app.analytics.event.PdpAnalyticsEvent

@Instrumented
internal class ApplicationAnalyticsAddToMyStuffTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<PdpAnalyticsEvent> {

    private fun getAddToMyStuffAction(fromDeeplink: Boolean) = if (fromDeeplink) "deeplink-my-stuff" else "add-to-my-stuff"

    private fun getAddToMyStuffSource(fromDeeplink: Boolean) = if (fromDeeplink) "notification" else "click"

    private fun getAddToMyStuffPageName(fromDeepLink: Boolean) = if (fromDeepLink) "add-to-my-stuff" else "add-to-my-stuff-pdp"

    private suspend fun handlePdpAddToMyStuff(
        event: PdpAnalyticsEvent.PdpView
    ) {
        val fromDeeplink = event.isFromDeepLink
        // With fromDeeplink true this gives "my-stuff|details||add-to-my-stuff|notification"; with
        // false, "my-stuff|details||add-to-my-stuff-pdp|click".
        val linkDetails = "my-stuff|details||${getAddToMyStuffPageName(fromDeeplink)}|${getAddToMyStuffSource(fromDeeplink)}"
        var pageType = "details"

        // Copied before the trailer check, so a trailer item ends with siteSection
        // "details:Watch:collections:binge-carousel" while pageType becomes "binge-carousel".
        var siteSection = pageType

        // A null isTrailerItem is treated like false.
        if (event.isTrailerItem == true) {
            pageType = "binge-carousel"
            siteSection += ":Watch:collections:$pageType"
        }

        val showTitle = event.showTitle
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:${showTitle?.sanitizeKey()}"

        val dataFields = buildContextData {
            // Note: There are edge cases where event.showTitle is null
            event.showTitle?.let {
                put(AnalyticsField.ShowTitle, it.sanitizeKey())
            }

            val contentType = event.contentType
            // Availability and the series or content ids set inside depend on contentType, so all
            // of them are skipped when it is null.
            if (contentType != null) {
                event.accessRight?.let {
                    put(AnalyticsField.EpisodeAvailability, AnalyticsFormatter.accessRightLabel(it, contentType))
                }

                when {
                    // Series are checked first; VOD and SLE content records the sanitized
                    // programme UUID under SeriesId rather than a series id.
                    contentType.isSeries() -> {
                        event.seriesId?.let { seriesId ->
                            put(AnalyticsField.SeriesId, seriesId)
                        }
                    }
                    contentType.isVod() || contentType.isSle() -> {
                        event.programmeUuid?.let { programmeUuid ->
                            put(AnalyticsField.SeriesId, programmeUuid.sanitizeKey())
                        }
                    }
                    else -> {
                        event.contentId?.let { contentId ->
                            put(AnalyticsField.ContentId, contentId)
                        }
                    }
                }
            }

            event.contentId?.let {
                put(AnalyticsField.ContentId, it)
            }

            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.PageType, pageType)
            put(AnalyticsField.SubSection0, "details")
            // Global context values are added after the page fields and before the per-title video
            // fields.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            event.trailerTitle?.let { put(AnalyticsField.TrailerTitle, it) }
            // VideoTitle is the sanitized show title with "::" appended.
            event.showTitle?.let { put(AnalyticsField.VideoTitle, "${it.sanitizeKey()}::") }
            event.channelName?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            // Only the first genre is used, lowercased; an empty list adds nothing.
            event.genreList?.firstOrNull()?.let { put(AnalyticsField.ProgramType, it.lowercase()) }
            // Always present; a missing unboundId is sent as an empty string.
            put(AnalyticsField.UnboundId, event.unboundId.orEmpty())

            // Episodes record the sort order, with a null reverseOrder reported as
            // "reverseOrder:false"; other types record the sanitized page variant, empty when
            // absent.
            if (event.contentType == ContentType.TYPE_ASSET_EPISODE) {
                put(AnalyticsField.PageVersion, if (event.reverseOrder == true) "reverseOrder:true" else "reverseOrder:false")
            } else {
                put(AnalyticsField.PageVersion, event.pageVariant.orEmpty().sanitizeKey())
            }

            // Genre is set when either list exists, so joinGenres may receive one null list.
            if (event.genreList != null || event.subGenreList != null) {
                put(AnalyticsField.Genre, AnalyticsFormatter.joinGenres(event.genreList, event.subGenreList))
            }
        }

        // Sent once per PdpView, after the whole map is built.
        applicationFrameworkTrackers.sendAction(getAddToMyStuffAction(fromDeeplink), dataFields)
    }

    override suspend fun handle(event: PdpAnalyticsEvent) {
        when (event) {
            is PdpAnalyticsEvent.PdpView -> handlePdpAddToMyStuff(event)
            else -> Unit
        }
    }
}
