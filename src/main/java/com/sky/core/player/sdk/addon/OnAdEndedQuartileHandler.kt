/*
 * Adapts the manager to a three-argument quartile callback, passing each quartile, ad and ad break
 * unchanged to AddonManagerImpl.dispatchOnQuartileReached.
 */
package com.sky.core.player.sdk.addon

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class OnAdEndedQuartileHandler(
    private val addonManager: AddonManagerImpl
) : Function3<AdQuartile, Ad, AdBreak, Unit> {

    override fun invoke(adQuartile: AdQuartile, ad: Ad, adBreak: AdBreak) {
        addonManager.dispatchOnQuartileReached(adQuartile, ad, adBreak)
    }

}
