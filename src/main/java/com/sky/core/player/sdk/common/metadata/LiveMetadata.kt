/*
 * Base metadata for live content, holding programme details and routing channelName through the
 * inherited asset name.
 */
package com.sky.core.player.sdk.common.metadata

import java.util.Date

open class LiveMetadata(
    open var programmeId: String? = null,
    open var programmeUuid: String? = null,
    open var programmeStarted: Date? = null,
    open var currentContentSegmentEpochStartTimeInSeconds: Long? = null,
    var programmeName: String? = null,
) : AssetMetadata() {
    // The channel name is kept in the asset's name
    override var channelName: String?
        get() = name
        set(value) {
            // Keeps the parent's own channelName in step as well as name; a null value is written
            // to name as an empty string.
            super.channelName = value
            name = value ?: ""
        }
}
