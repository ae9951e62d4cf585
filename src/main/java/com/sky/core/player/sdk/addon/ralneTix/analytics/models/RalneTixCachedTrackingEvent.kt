/*
 * Sealed set of cached tracking-event keys at break, ad or quartile level. As data classes they
 * compare by value, so the same identifier with the same tracking type or quartile counts as
 * equal.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.metadata.TrackingType

@Instrumented
sealed class RalneTixCachedTrackingEvent {

    @Instrumented
    data class AdBreakEvent(val identifier: String, val trackingType: TrackingType) : RalneTixCachedTrackingEvent()

    @Instrumented
    data class AdEvent(val id: String, val trackingType: TrackingType) : RalneTixCachedTrackingEvent()

    @Instrumented
    data class QuartileEvent(val adId: String, val quartile: Quartile) : RalneTixCachedTrackingEvent()
}
