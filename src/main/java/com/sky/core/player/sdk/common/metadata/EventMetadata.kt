/*
 * Live metadata for an event: channelName is overridden as a plain stored field, so it no longer
 * maps onto the inherited name, which holds the event name.
 */
package com.sky.core.player.sdk.common.metadata

import java.util.Date

class EventMetadata(
    override var programmeId: String? = null,
    override var programmeUuid: String? = null,
    override var programmeStarted: Date? = null,
    override var currentContentSegmentEpochStartTimeInSeconds: Long? = null,
    override var channelName: String? = null,
    programmeName: String? = null,
) : LiveMetadata(programmeName = programmeName) {
    /**
     * Alias of the inherited name; setting either one changes both.
     */
    var eventName: String
        get() = name
        set(value) {
            name = value
        }
}
