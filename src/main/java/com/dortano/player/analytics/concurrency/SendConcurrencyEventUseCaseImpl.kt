/*
 * Implements the concurrency use case by mapping the optional session item to asset variables and
 * emitting one ConcurrencyAnalyticsEvent to the analytics listener.
 */
package com.dortano.player.analytics.concurrency

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper

@Instrumented
class SendConcurrencyEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : SendConcurrencyEventUseCase {

    /**
     * The session item goes to the mapper even when it is null, so the event's asset variables are
     * whatever the mapper returns.
     */
    override suspend operator fun invoke(params: SendConcurrencyEventUseCase.Params) {
        analytics.onEvent(
            ConcurrencyAnalyticsEvent(
                errorCode = params.errorCode,
                errorMessage = params.errorMessage,
                assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(params.coreSessionItem),
            ),
        )
    }
}
