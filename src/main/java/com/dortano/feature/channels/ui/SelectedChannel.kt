/*
 * Holds a channel, its schedule rows and an optional CTA model, and derives the selected row from
 * the rows' isSelected flags.
 */
package com.dortano.feature.channels.ui

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import collections.cta.CollectionsCtaSetUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

data class SelectedChannel(
    val channel: ChannelItem,
    val scheduleItems: List<ScheduleItem>,
    val cta: CollectionsCtaSetUiModel?
) {
    @Instrumented
    data class ScheduleItem(
        val channel: ChannelItem,
        val scheduleItem: ChannelBroadcast,
        val isSelected: Boolean,
        val hasAssetRights: Boolean,
        val position: Int,
        val isLive: Boolean,
        val captioned: Boolean,
    )

    /**
     * This is -1 when no row is flagged. If several rows are flagged, only the first counts.
     */
    private val selectedIndex: Int = scheduleItems.indexOfFirst { it.isSelected }

    /**
     * getOrNull turns the -1 index into null.
     */
    val selectedItem = scheduleItems.getOrNull(selectedIndex)
}
