/*
 * Adds programme fields to LiveMetadata; programmeName only seeds the inherited name, which
 * eventName aliases.
 */
package com.sky.core.player.addon.common.metadata

import java.util.Date

class EventMetadata(
    override var programmeId: String? = null,
    override var programmeUuid: String? = null,
    override var programmeStarted: Date? = null,
    override var currentContentSegmentEpochStartTimeInSeconds: Long? = null,
    override var channelName: String? = null,
    programmeName: String? = null
): LiveMetadata(
    name = programmeName
) {
    /**
     * Has no backing field; reading and writing both go straight to name.
     */
    var eventName: String
        get() = name
        set(value) {
            name = value
        }
}
