/*
 * Maps the three mid-ad AdQuartile values to the matching EventType, and any other value gives
 * null.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import ad.conviva.metadata.EventType
import ads.model3.AdQuartile

internal fun AdQuartile.toTrackingQuartile() = when (this) {
    AdQuartile.FIRST_QUARTILE -> EventType.FIRST_QUARTILE
    AdQuartile.MID_POINT -> EventType.MID_POINT
    AdQuartile.THIRD_QUARTILE -> EventType.THIRD_QUARTILE
    else -> null
}
