/*
 * Carries one tracking event's beacon URLs, timing and type string through serialization, and
 * resolves the type string once via TrackingType.getTrackingType so that each beacon URL can be
 * paired with it as a Tracking object; both derived values are left out of the serialized form.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType

@Instrumented
@Serializable
data class TrackingEvent(
    private val beaconUrls: List<String> = emptyList(),
    private val duration: String? = null,
    private val durationInSeconds: Double? = null,
    private val eventId: String? = null,
    private val eventType: String,
    private val startTime: String? = null,
    private val startTimeInSeconds: Double? = null,
) {
    // Derived from eventType; not part of the serialized form
    @Transient
    private val eventTypeInfo: TrackingType = TrackingType.getTrackingType(eventType)

    /**
     * This holds one Tracking per URL, in list order, so an empty list gives none; it must stay
     * declared below eventTypeInfo, because properties initialize in declaration order.
     */
    @Transient
    internal val beacons = beaconUrls.map { beaconUrl -> Tracking(beaconUrl, eventTypeInfo) }
}
