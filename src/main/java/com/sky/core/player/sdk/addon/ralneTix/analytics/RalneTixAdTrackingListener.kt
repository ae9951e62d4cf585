/*
 * Declares the callbacks for tracking ad events by ad id or by another identifier, and for
 * reporting an ad's quartile progress.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model3.AdQuartile
import com.newrelic.agent.android.instrumentation.Instrumented
import ad.conviva.metadata.EventType

@Instrumented
interface RalneTixAdTrackingListener {
    fun trackAdEvent(adId: String, trackingType: EventType)

    fun trackIdentifierEvent(identifier: String, trackingType: EventType)

    fun trackQuartile(quartile: AdQuartile, adId: String)
}
