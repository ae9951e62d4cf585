@file:JvmName("RalneTixAdTrackingDispatcherKt")

package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.metadata.TrackingType

/**
 * Give a quartile value directly return the equivalent tracking event type.
 *
 * Only first quartile, mid point and third quartile are supported at the moment.
 *
 * @return The tracking type corresponding to a quartile event, null if not found
 */
fun Quartile.trackingTypeForQuartile(): TrackingType? = when (this) {
    // START and COMPLETE, or any other quartile, map to null. Callers must treat null as "no
    // beacon to send".
    Quartile.FIRST_QUARTILE -> TrackingType.FIRST_QUARTILE
    Quartile.MID_POINT -> TrackingType.MID_POINT
    Quartile.THIRD_QUARTILE -> TrackingType.THIRD_QUARTILE
    else -> null
}
