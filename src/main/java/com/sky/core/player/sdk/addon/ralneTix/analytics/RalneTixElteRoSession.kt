package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model3.AdListener
import ads.model3.AdQuartileListener
import com.newrelic.agent.android.instrumentation.Instrumented
import app.ads.model.VmapAdBreak

/**
 * Live preroll session that also listens for adverts and their quartiles.
 */
@Instrumented
interface RalneTixElteRoSession: AdQuartileListener, AdListener {

    /**
     * Returns true if a Live Preroll session is currently active
     */
    val isElteRoActive: Boolean

    /**
     * Returns a list of Live Preroll Ad Breaks from the current live stream session.
     */
    val adBreaks: List<VmapAdBreak>

}
