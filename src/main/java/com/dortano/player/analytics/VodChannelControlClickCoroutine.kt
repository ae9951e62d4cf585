/*
 * Writes analytics context for a control click in the channel guide. After the shared and tracker
 * values it sets page and section fields for a channels EPG page and a hud link built from the
 * supplied action.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class VodChannelControlClickCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.ControlClicked,
    private val linkDetailsAction: String,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            // Appends to the provider's page name, so "home" becomes "home:channels:epg".
            data[AnalyticsField.PageName] = "${playerTracker.analyticsInfoProvider.pageName}:channels:epg"
            data[AnalyticsField.SiteSection] = "channels"
            data[AnalyticsField.SubSection0] = "channels"
            data[AnalyticsField.SubSection1] = "epg"
            data[AnalyticsField.PageType] = "epg"
            data[AnalyticsField.LinkDetails] = "hud|player|$linkDetailsAction|click"
        }
    }
}
