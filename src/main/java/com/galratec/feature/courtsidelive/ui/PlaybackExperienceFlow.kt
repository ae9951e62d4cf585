/*
 * Turns a stream of results into Unit ticks: collecting wraps the downstream collector, which logs
 * each failure or passes each success to the view model before emitting one Unit per element.
 */
package com.galratec.feature.courtsidelive.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2
import result.Result

@Instrumented
class PlaybackExperienceFlow(
    private val source: Flow<Result<*>>,
    private val viewModel: VelletixLiveViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Upstream runs only while this flow is being collected.
        source.collect(PlaybackExperienceCollector(collector, viewModel))
    }

    // Logs failures, hands successes to the view model, then emits Unit downstream.
    @Instrumented
    class PlaybackExperienceCollector<T>(
        private val downstream: FlowCollector<Unit>,
        private val viewModel: VelletixLiveViewModel,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast holds only because the outer flow's source is typed as a Result.
            when (val result = value as Result<*>) {
                is Result.Failure -> {
                    Log2.error(
                        message = { "Playback experience error: $result" },
                        tag = "VelletixLive-ViewModel",
                    )
                }
                is Result.Success -> {
                    viewModel.handlePlaybackExperienceSuccess(result)
                }
            }
            // This runs after failures too, so a failed result still yields a tick downstream.
            downstream.emit(Unit)
        }
    }
}
