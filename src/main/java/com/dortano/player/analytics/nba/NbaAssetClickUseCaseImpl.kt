/*
 * Turns an asset-click request into one analytics event: each call passes the params unchanged
 * into an NbaEvent.NbaAssetClick tagged as a content click and hands it to the analytics listener.
 */
package com.dortano.player.analytics.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.NextBestActionEventType

@Instrumented
class NbaAssetClickUseCaseImpl(
    private val analytics: AnalyticsListener,
) : NbaAssetClickUseCase {
    override suspend operator fun invoke(params: NbaAssetClickUseCase.Params) {
        analytics.onEvent(
            NbaEvent.NbaAssetClick(
                NextBestActionEventType.CONTENT_CLICK,
                params.position,
                params.railItemClickValues,
                params.hasTuneInBadging,
            ),
        )
    }
}
