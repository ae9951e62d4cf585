/*
 * Wraps AddonManagerImpl as a three-argument callback for companion ads. It passes the quartile,
 * companion ad data and companion break data straight to dispatchCompanionOnQuartileReached, with
 * no filtering or changes.
 */
package com.sky.core.player.sdk.addon

import ads.model3.AdQuartile
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class OnCompanionAdEndedQuartileHandler(
    private val addonManager: AddonManagerImpl
) : Function3<AdQuartile, CompanionAdData, CompanionAdBreakData, Unit> {

    override fun invoke(adQuartile: AdQuartile, companionAdData: CompanionAdData, companionAdBreakData: CompanionAdBreakData) {
        addonManager.dispatchCompanionOnQuartileReached(adQuartile, companionAdData, companionAdBreakData)
    }

}
