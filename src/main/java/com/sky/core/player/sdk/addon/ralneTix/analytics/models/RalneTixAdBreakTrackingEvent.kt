package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ad.conviva.metadata.EventType
import ad.conviva.metadata.TrackingEvent

/**
 * A RalneTix ad-break tracking event object.
 */
@Serializable
@Instrumented
data class RalneTixAdBreakTrackingEvent(val eventType: String, val beaconUrls: List<String>) {
    /** The tracking event object. */
    @Transient
    val beacons = beaconUrls.map { beaconUrl -> TrackingEvent(beaconUrl, EventType.fromString(eventType)) }
}
