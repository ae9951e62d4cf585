package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.watchnow.usecase.BuildWatchNowFromFirstEpisodeUseCase
import com.dortano.legacy.watchnow.usecase.GetWatchNowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Log2
import pdp.series.Series
import app.playback2.WatchNow
import watchnext.state.WatchNextState

/**
 * WatchNowProviderImpl.
 *
 * This is an implementation to facilitate the emission of the results from the GetWatchNowUseCase
 * through an observation function.
 *
 * This should be responsible for determining WatchNow from the following:
 *  - Continue watching series
 *  - First episode of a series
 */
@Instrumented
internal class WatchNowProviderImpl(
    private val getWatchNowUseCase: GetWatchNowUseCase,
    private val buildWatchNowFromFirstEpisodeUseCase: BuildWatchNowFromFirstEpisodeUseCase,
    dispatcherProvider: DispatcherProvider,
) : WatchNowProvider {
    /**
     * SupervisorJob keeps one failed determine coroutine from cancelling the scope and later
     * calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
    /**
     * Replay of one gives late collectors the latest value; DROP_OLDEST means emit never suspends,
     * an old value is dropped instead.
     */
    private val watchNowFlow = MutableSharedFlow<WatchNow>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override fun observeWatchNow(): Flow<WatchNow> = watchNowFlow

    private var continueWatchingJob: Job? = null

    override fun determineWatchNowFromContinueWatching(asset: ItemBasicDetails) {
        // Each call starts a new collection and cancels the earlier one, so only the latest
        // call keeps emitting.
        continueWatchingJob?.cancel()
        continueWatchingJob = getWatchNowUseCase(GetWatchNowUseCase.Params(asset))
            .onEach { watchNowFlow.emit(it) }
            .launchIn(scope)
    }

    override fun determineWatchNowFromSeries(asset: Series) {
        // If the watch nexts are already determined elsewhere, these should take priority over the data we're
        // about to compute here. If they haven't, then we should emit from this
        scope.launch {
            // Suspends until something has been emitted; if nothing ever is, this coroutine waits
            // and never builds the first-episode value.
            val currentWatchNow = watchNowFlow.first()
            // Exit if the watch next state is already determined
            if (currentWatchNow.watchNextState !is WatchNextState.Undetermined) return@launch
            // A continue-watching emission arriving during this build is overwritten by the
            // first-episode value emitted next.
            val watchNow = buildWatchNowFromFirstEpisodeUseCase.execute(
                BuildWatchNowFromFirstEpisodeUseCase.Params(asset),
            )
            watchNowFlow.emit(watchNow)
            Log2.debug(
                tag = "WatchNow",
                message = { "Emitted WatchNow from first episode with state ${watchNow.watchNextState}" },
            )
        }
    }
}
