/*
 * Builds page-load context data for the player screen from the event, a page name given at
 * construction and the tracker's site section. Global values are always written first. Every other
 * field depends on the event carrying asset group variables, so a page load without them produces
 * only the global values. Unlike the other player handlers, this one never calls globalValuesOf on
 * the tracker.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.ChannelName
import com.dortano.analytics.api.AnalyticsField.ContentId
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.PlaybackOption
import com.dortano.analytics.api.AnalyticsField.Products
import com.dortano.analytics.api.AnalyticsField.ProgramType
import com.dortano.analytics.api.AnalyticsField.ShowTitle
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsField.SubtitleStatus
import com.dortano.analytics.api.AnalyticsField.VideoTitle
import com.dortano.analytics.api.ContextDataBuilder
import com.dortano.analytics.api.sanitizeKey

@Instrumented
internal class HandlePageLoadCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val event: PlaybackAnalyticsEvent.PageLoad,
    private val pageName: String,
    private val playerTracker: PlayerTracker,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.addValues(globalValues)

        event.assetGroupVariables?.let {
            builder.apply {
                put(PageName, pageName)
                put(Products, ";playOriginPlayer")
                put(PageType, "player")
                put(SubSection1, "player-event")
                put(SiteSection, playerTracker.analyticsInfoProvider.siteSection())
                put(SubSection0, event.classification)
                put(ContentId, it.contentId)
                put(ProgramType, it.streamType.lowercase())
                // Channel name is written only when the asset has a channel, and it goes through
                // sanitizeKey first; with no channel the field is left out.
                it.channel?.let { channel -> put(ChannelName, channel.sanitizeKey()) }
                put(VideoTitle, it.videoTitle)
                put(ShowTitle, it.showTitle)

                // Two flags combine into one value; for example, subtitles that are available but
                // not switched on give "available|disabled".
                val subtitleStatus = if (event.subtitleAvailable) "available" else "unavailable"
                val subtitleEnabled = if (event.subtitleEnabled) "enabled" else "disabled"
                put(SubtitleStatus, "$subtitleStatus|$subtitleEnabled")
                // A null progress counts as zero, which gives "play new"; any progress above zero,
                // such as 45 seconds, gives "play resume".
                put(
                    PlaybackOption,
                    if ((event.currentProgressInSeconds ?: 0L) > 0L) "play resume" else "play new",
                )
            }
        }
    }
}
