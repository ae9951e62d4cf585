package com.dortano.feature.channels.ui

import app.badging.ChannelBroadcast
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem

/**
 * Image URL of the programme, taken from the schedule item's images or its URL template.
 */
internal val ChannelBroadcast.ProgrammeDetails.imageUrl: String?
    get() = when (this) {
        is LinearChannelScheduleItem.ScheduleItemData -> images?.sixteenByNine
        is VodChannelScheduleItem.ScheduleItemData -> programmeImageUrlTemplate
    }
