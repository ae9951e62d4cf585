/*
 * Turns each continue-watching result for a single programme into a WatchNow and sends it into the
 * producer channel of the flow built by GetWatchNowUseCaseImpl. Every result, failed or
 * successful, leads to exactly one call to the programme provider.
 */
package com.dortano.legacy.watchnow.usecase

import app.playback2.WatchNow
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase
import common.result.Result
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ProgrammeWatchNowCollector(
    private val useCase: GetWatchNowUseCaseImpl,
    private val asset: ItemBasicDetails,
    private val collector: ProducerScope<WatchNow>
) : FlowCollector<Result<ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState, Throwable>> {
    override suspend fun emit(
        value: Result<ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState, Throwable>
    ) {
        // A failure becomes a null state, so the provider gets success false, a null asset and
        // synced false.
        val continueWatchingState = if (value is Result.Success) {
            value.value
        } else {
            null
        }
        // A success holding any state other than ContinueWatchingProgramme still reports success
        // but passes no asset. bookmarksSynced is read from any state, and null counts as false.
        val continueWatchingProgramme = continueWatchingState as? ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState.ContinueWatchingProgramme
        collector.send(
            useCase.watchNowForProgrammeProvider.get(
                asset = asset,
                continueWatchingSuccess = value is Result.Success,
                continueWatchingAsset = continueWatchingProgramme?.asset,
                continueWatchingSynced = continueWatchingState?.bookmarksSynced == true
            )
        )
    }
}
