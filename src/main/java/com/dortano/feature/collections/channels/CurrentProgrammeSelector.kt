/*
 * Contract for picking the scheduled programme a channel is showing now.
 */
package com.dortano.feature.collections.channels

import app.schedule.model.ChannelScheduleItem
import app.schedule.model.ContentItem

interface CurrentProgrammeSelector {
    fun getCurrentProgramme(channel: ContentItem): ChannelScheduleItem
}
