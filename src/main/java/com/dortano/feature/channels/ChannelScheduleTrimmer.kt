package com.dortano.feature.channels

import app.badging.ChannelItem
import java.time.Instant

/**
 * With no reference instant, the clock's current time is used.
 */
interface ChannelScheduleTrimmer {

    /**
     * Trims the schedule so it starts at the current item.
     * Linear channels keep only two items (current and next one), VOD channels keep the current
     * item and all following ones.
     */
    suspend fun trimSchedule(channel: ChannelItem, reference: Instant? = null): ChannelItem
}
