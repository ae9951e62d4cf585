/*
 * Serves channel data from a Store5 cache whose fetcher calls the network data source and maps the
 * reply into channel models. observeChannels reads the cache without forcing a refresh and starts
 * polling for each Data response. It then filters each response's schedule items and re-sends the
 * data whenever the first live schedule item is due to finish, dropping repeats of the previous
 * emission. One mutex makes network fetches and cache validity checks wait for each other. Polling
 * re-reads the same store, so the validator decides whether a poll reuses the cache or fetches
 * again.
 */
package com.dortano.feature.channels.repository

import obrador.LorbeRioRepository
import app.channels.mapper.toChannelModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.channels.ChannelsInput
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.polling.ChannelsPollingBundle
import com.dortano.feature.channels.polling.ChannelsPollingProcessor
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponse.Data
import org.mobilenativefoundation.store.store5.Validator
import app.report.ErrorReport
import common.result.Result
import app.apiresult.map
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

/**
 * Wires the store, the polling manager and the schedule-item timer into one observable stream for
 * each channels input.
 */
@Instrumented
internal class ChannelsRepositoryImpl(
    private val scope: CoroutineScope,
    private val lorbeRioNetworkDataSource: LorbeRioRepository,
    private val channelsStartTimeProvider: InstantProvider,
    private val clock: Clock,
    private val isChannelsCacheValid: ChannelsCacheValidator,
    private val updateChannelsScheduleItems: ChannelsTimeFilter,
    private val channelsPollingProcessor: ChannelsPollingProcessor,
    private val findDurationToFirstLiveScheduleItemToFinish: ChannelDurationCalculator
) : ChannelsRepository {

    /**
     * Shared by the fetcher and ChannelsValidator, so a validity check waits for a fetch in
     * progress to finish and the reverse.
     */
    private val mutex = Mutex()
    private val validator = ChannelsValidator()

    /**
     * Cached reads of this store go through the validator, which decides whether the cached output
     * can be served for the given input.
     */
    private val store: Store<ChannelsInput, ChannelsOutput> = StoreBuilder.from<ChannelsInput, ChannelsOutput>(
        fetcher = Fetcher.ofResult { channelsInput ->
            mutex.withLock {
                Log2.info(tag = "Channels") { "Fetching channels from the server" }

                // The start time is read from the provider on every fetch, and contentSegments is
                // always sent as null while the other segments come from the input.
                lorbeRioNetworkDataSource.fetchLorbeRio(
                    startTime = channelsStartTimeProvider.get(),
                    channelSection = channelsInput.channelSection,
                    contentSegments = null,
                    discoveryContentSegments = channelsInput.discoveryContentSegments,
                    playOutContentSegments = channelsInput.playOutContentSegments,
                    accountSegments = channelsInput.accountSegments,
                    assetsPerChannelCapLimit = channelsInput.assetsPerChannelCapLimit
                ).map {
                    // The clock is passed into the mapping, and toStoreResponse turns the mapped
                    // result into the form that Fetcher.ofResult expects.
                    it.toChannelModel(clock)
                }.toStoreResponse()
            }
        }
    )
        .validator(validator)
        .scope(scope)
        .build()

    /**
     * Replaces only the channels list with the filtered one and keeps every other field of the
     * output.
     */
    private fun ChannelsOutput.updateScheduleItems(): ChannelsOutput {
        return copy(channels = updateChannelsScheduleItems.filterChannels(channels))
    }

    private val channelsPollingManager = ChannelsPollingManager()

    @Instrumented
    inner class ChannelsPollingManager : PollingManager<ChannelsPollingBundle>() {
        // Hands the bundle to the processor along with updateChannels as the action that fetches a
        // fresh bundle for the same input.
        override fun buildBatch(value: ChannelsPollingBundle): PollingBatch {
            return channelsPollingProcessor.applyUpdate(value) {
                updateChannels(value.channelsInput)
            }
        }

        // Takes only the first result of a cached, non-refreshing read. A failure is logged and
        // becomes null, and so does a stream that ends without emitting. A success is wrapped in a
        // new bundle with the same input.
        private suspend fun updateChannels(
            channelsInput: ChannelsInput
        ): ChannelsPollingBundle? {
            return channelsInput
                .let { store.stream(StoreReadRequest.cached(it, refresh = false)) }
                .toResult()
                .firstOrNull()
                ?.let {
                    if (it is Result.Failure) {
                        Log2.warn(ErrorReport(), it.error, "Channels") { getUpdateFailureMessage() }
                    }
                    // A Right carries the new output and a Left becomes null, so the success log
                    // below runs only when an output exists.
                    it.fold(ifRight = { output -> output }, ifLeft = { null })
                }
                ?.also { Log2.info(tag = "Channels") { getUpdateSuccessMessage() } }
                ?.let { ChannelsPollingBundle(channelsInput, it) }
        }

        private fun getUpdateFailureMessage(): String {
            return "Failed to update channels on polling"
        }

        private fun getUpdateSuccessMessage(): String {
            return "Successfully updated channels on polling"
        }
    }

    /**
     * Starts polling with the collector's scope each time a Data response passes. Loading and
     * error responses go through without starting it.
     */
    private fun withPolling(
        flow: Flow<StoreReadResponse<ChannelsOutput>>,
        scope: CoroutineScope,
        channelsInput: ChannelsInput
    ) = flow.onEach {
        if (it is Data) {
            Log2.info(tag = "Channels") {
                "ChannelsRepository - Scheduling polling for next retrieval."
            }
            channelsPollingManager.start(scope, ChannelsPollingBundle(channelsInput, it.value))
        }
    }

    private fun withUpdatedChannelsScheduledItems(
        flow: Flow<StoreReadResponse<ChannelsOutput>>
    ): Flow<StoreReadResponse<ChannelsOutput>> = flow.flatMapLatest {
        if (it is Data) {
            channelFlow {
                send(it.copy(value = it.value.updateScheduleItems()))

                // Re-sends the channels each time the first live schedule item is due to finish
                launch {
                    while (!isClosedForSend) {
                        val duration = findDurationToFirstLiveScheduleItemToFinish
                            .calculateUpdateDelay(it.value.updateScheduleItems().channels)
                        Log2.info(tag = "Channels") { "Update channels ScheduledItems scheduled for $duration" }
                        delay(duration)

                        // Skips the send if the coroutine was cancelled while it was delayed.
                        if (isActive) {
                            Log2.info(tag = "Channels") {
                                "Update channels ScheduledItems start after $duration delay - " +
                                    "sending updated channels"
                            }
                            send(it.copy(value = it.value.updateScheduleItems()))
                        }
                    }
                }

                // Keeps the inner flow open so the timer loop can keep sending until flatMapLatest
                // cancels it.
                awaitClose()
            }
        } else {
            // Non-Data responses are emitted once and unchanged.
            flowOf(it)
        }
    }

    override fun observeChannels(
        channelsInput: ChannelsInput
    ): Flow<StoreReadResponse<ChannelsOutput>> = channelFlow {
        Log2.info(tag = "Channels") { "ChannelsRepository was requested to observe channels" }

        channelsInput
            .let { store.stream(StoreReadRequest.cached(it, refresh = false)) }
            .let { withPolling(it, this@channelFlow, channelsInput) }
            .let { withUpdatedChannelsScheduledItems(it) }
            .distinctUntilChanged()
            .collect { channels ->
                send(channels)
            }
    }

    @Instrumented
    private inner class ChannelsValidator : Validator<ChannelsOutput> {

        /**
         * Runs the cache check under the shared mutex, so it never overlaps a network fetch.
         */
        override suspend fun isValid(item: ChannelsOutput): Boolean {
            return mutex.withLock {
                isChannelsCacheValid.isCacheValid(item)
            }
        }
    }
}
