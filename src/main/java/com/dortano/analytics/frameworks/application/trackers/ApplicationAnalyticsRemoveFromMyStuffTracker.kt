/*
 * Builds and sends the analytics payload for removing a title from "my stuff" on a details page.
 * The only event handled is a PdpView page event: it derives the site section, page type and page
 * name, then fills the context data with event fields, the global context values and several
 * derived labels. The payload is sent as the "remove-from-my-stuff" action.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.PageEvent
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import java.util.Locale

class ApplicationAnalyticsRemoveFromMyStuffTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<PageEvent> {

    override suspend fun handle(event: PageEvent) = when (event) {
        is PageEvent.PdpView -> handlePdpRemoveFromMyStuff(event)
    }

    private suspend fun handlePdpRemoveFromMyStuff(event: PageEvent.PdpView) {
        val sections = StringBuilder("details")
        var pageType = "details"

        // Trailer items report the section "details:Watch:collections:binge-carousel" and the page
        // type "binge-carousel". Every other item keeps "details" for both.
        if (event.isTrailerItem) {
            sections.append(":Watch:collections:binge-carousel")
            pageType = "binge-carousel"
        }
        // A null showTitle is interpolated as the text "null", which gives
        // "<identifier>:details:null".
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details" +
                ":${event.showTitle?.sanitizeKey()}"
        val linkDetails = "my-stuff|details||remove-from-my-stuff-pdp|click"

        // Build payload ------------------------------------------------------
        val data = buildContextData {
            event.showTitle?.let { put(AnalyticsField.ShowTitle, it.sanitizeKey()) }
            event.contentType?.let { ct ->
                event.accessRight?.let { ar ->
                    put(AnalyticsField.EpisodeAvailability, AnalyticsFormatter.accessRightLabel(ar, ct))
                }
                // The series id is added only for series, VOD or SLE content, and never when
                // contentType is null, because this check sits inside its let.
                if (ct.isSeries() || ct.isVod() || ct.isSle()) {
                    event.seriesId?.let { put(AnalyticsField.SeriesId, it.sanitizeKey()) }
                }
            }
            event.contentId?.let { put(AnalyticsField.ContentId, it) }

            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, sections.toString())
            put(AnalyticsField.PageType, pageType)
            put(AnalyticsField.SubSection0, "details")

            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            event.trailerTitle?.let { put(AnalyticsField.TrailerTitle, it) }
            // The video title is the sanitized show title followed by "::".
            event.showTitle?.let { put(AnalyticsField.VideoTitle, "${it.sanitizeKey()}::") }

            event.channelName?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            // Only the first genre is used, lowercased with Locale.ROOT so the value does not
            // depend on the device locale. An empty list adds no program type.
            event.genreList?.let { list ->
                list.firstOrNull()?.let { put(AnalyticsField.ProgramType, it.lowercase(Locale.ROOT)) }
            }

            // The unbound id is always present and is sent as an empty string when it is missing.
            put(AnalyticsField.UnboundId, event.unboundId ?: "")

            // Episodes report the reverse-order flag, and a null flag counts as
            // "reverseOrder:false". Other content sends the sanitized page variant, or an empty
            // variant when it is null.
            if (event.contentType == ContentType.TYPE_ASSET_EPISODE) {
                val ver = if (event.reverseOrder == true) "reverseOrder:true" else "reverseOrder:false"
                put(AnalyticsField.PageVersion, ver)
            } else {
                put(AnalyticsField.PageVersion, (event.pageVariant ?: "").sanitizeKey())
            }

            // The genre field is added when either list exists, so joinGenres may receive one null
            // list.
            if (event.genreList != null || event.subGenreList != null) {
                put(
                    AnalyticsField.Genre,
                    AnalyticsFormatter.joinGenres(
                        event.genreList,
                        event.subGenreList
                    )
                )
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = "remove-from-my-stuff",
            data = data
        )
    }
}
