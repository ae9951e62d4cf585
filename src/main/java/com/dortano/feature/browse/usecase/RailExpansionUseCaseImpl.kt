/*
 * Streams one rail as results: it reads the rail from the repository's cache-backed stream, starts
 * refresh work for each loaded rail, then replaces each result with live-channel and optional
 * view-history enrichment. Both enrichment stages use flatMapLatest, so a newer repository
 * emission cancels the enrichment still running for the older one. Failures pass through every
 * stage unchanged. All work runs inside the channelFlow, so it stops when the collector stops.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricher
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.livechannels.LiveChannelsDataSource
import com.dortano.feature.browse.refreshpolicy.RailActiveRefreshPolicyHandler
import com.dortano.feature.browse.refreshpolicy.RailRefreshThrottle
import com.dortano.feature.browse.repository.RailRepository
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.mobilenativefoundation.store.store5.StoreReadRequest
import javax.inject.Provider as FeatureFlagProvider

@Instrumented
public class RailExpansionUseCaseImpl(
    private val createGetRailInput: CreateGetRailInput,
    private val repository: RailRepository,
    private val railActiveRefreshPolicyHandler: RailActiveRefreshPolicyHandler,
    private val railPassiveRefreshPolicyHandler: FeatureFlagProvider<RailRefreshThrottle>,
    private val liveChannelEnricher: LiveChannelsDataSource,
    private val viewHistoryEnricher: ViewHistoryEnricher,
    private val featureFlags: FeatureFlags,
) : RailExpansionUseCase {
    override fun invoke(params: RailExpansionUseCase.Params): Flow<Result<RailDefinition, Throwable>> =
        channelFlow {
            // Resolved once per collection, so every rail emitted during this collection shares
            // one throttle instance.
            val passiveRefreshPolicyHandler = railPassiveRefreshPolicyHandler.get()
            val railInput = createGetRailInput(
                railId = params.id,
                tileId = params.tileId,
                pageId = params.pageId?.value,
                railMode = params.railMode,
                action = params.action,
                expandedTileCount = params.expandedTileCount,
            )
            // The refresh flag is false, so this read asks the repository for a cached read
            // without forcing a refresh.
            val railFlow = repository.observeRailRequest(StoreReadRequest.cached(railInput, false))
                .onEach {
                    // A failure maps to null, so no refresh work starts for it.
                    val rail = when (it) {
                        is Result.Success -> it.value
                        is Result.Failure -> null
                    }
                    // Each loaded rail starts its passive and active refresh in the channel's scope.
                    if (rail != null) {
                        // Both launches run in the channelFlow's scope and are cancelled with it;
                        // earlier launches are not cancelled when a newer rail arrives.
                        launch {
                            passiveRefreshPolicyHandler.refreshIfDue(
                                rail,
                                params.expandedTileCount,
                            )
                        }
                        launch {
                            // Passes the launched coroutine's own scope to the active refresh
                            // handler.
                            railActiveRefreshPolicyHandler.start(
                                this,
                                rail,
                            )
                        }
                    }
                }
            val liveChannelsEnrichedFlow = railFlow.enrichLiveChannels(liveChannelEnricher)
            val viewHistoryEnrichedFlow = liveChannelsEnrichedFlow.enrichViewHistory()
            // Forwards each enriched result to the collector through the channel.
            viewHistoryEnrichedFlow.collect { send(it) }
        }

    /**
     * A success whose value is null becomes a Failure carrying an IllegalStateException, so later
     * stages never see a null rail.
     */
    private fun Flow<Result<RailDefinition, Throwable>>.enrichLiveChannels(
        liveChannelEnricher: LiveChannelsDataSource,
    ): Flow<Result<RailDefinition, Throwable>> = flatMapLatest { result ->
        when (result) {
            is Result.Failure -> flowOf(result)
            is Result.Success -> result.value?.let { railDefinition ->
                liveChannelEnricher.observeRail(railDefinition)
                    .map { Result.Success<RailDefinition, Throwable>(value = it) }
            } ?: flowOf(Result.Failure<RailDefinition, Throwable>(IllegalStateException("Rail is null")))
        }
    }

    private fun Flow<Result<RailDefinition, Throwable>>.enrichViewHistory(): Flow<Result<RailDefinition, Throwable>> {
        // The flag is read when the pipeline is built in invoke, so a change takes effect only on
        // the next collection.
        if (!featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) return this
        return this.flatMapLatest { result ->
            when (result) {
                is Result.Failure -> flowOf(result)
                is Result.Success -> viewHistoryEnricher.enrich(result.value)
                    .map { Result.Success<RailDefinition, Throwable>(value = it) }
            }
        }
    }
}
