/*
 * Builds a flow of one browse page for a content id. It first reads the account's segments, then
 * observes the page from the repository and starts background tasks for each successful page. Each
 * result then passes through live channel, live image, brand logo and, when the flag is on, view
 * history enrichment before it is sent downstream. Each enrichment stage uses flatMapLatest, so a
 * newer page result cancels the enrichment still running for the older one. Failures pass through
 * every stage unchanged.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import catalog.Group
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricher
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.brandlogo.BrandLogoEnricher
import com.dortano.feature.browse.jumbotron.JumbotronTileSource
import com.dortano.feature.browse.livechannels.LiveChannelsDataSource
import com.dortano.feature.browse.prefetch.PdpPrefetcher
import com.dortano.feature.browse.refreshpolicy.PageActiveRefreshPolicyHandler
import com.dortano.feature.browse.refreshpolicy.PagePassiveRefreshPolicyHandler
import com.dortano.feature.browse.repository.PageRepository
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Log
import org.mobilenativefoundation.store.store5.StoreReadRequest
import provider.FeatureFlagProvider
import app.report.ErrorReport
import common.result.Result

@Instrumented
class GetPageUseCaseImpl(
    private val repository: PageRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val pagePassiveRefreshPolicyHandler: FeatureFlagProvider<PagePassiveRefreshPolicyHandler>,
    private val pageActiveRefreshPolicyHandler: PageActiveRefreshPolicyHandler,
    private val degradedModeItemsResolver: DegradedModeItemsResolver,
    private val liveChannelEnricher: LiveChannelsDataSource,
    private val liveImageEnricher: JumbotronTileSource,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities,
    private val pdpPrefetcher: PdpPrefetcher,
    private val brandLogoEnricher: BrandLogoEnricher,
    private val viewHistoryEnricher: ViewHistoryEnricher,
    private val featureFlags: FeatureFlags,
) : GetTileUseCase {
    /**
     * channelFlow gives a producer scope, and the launch calls inside onEach use it. The
     * background tasks are therefore children of this flow and are cancelled when the collector
     * stops.
     */
    override operator fun invoke(
        params: GetTileUseCase.GetTileParams,
    ): Flow<Result<ContentItem, Throwable>> = channelFlow {
        // The handler is read from the provider once per collection, and every page emitted during
        // that collection uses it.
        val passiveHandler = pagePassiveRefreshPolicyHandler.get()
        // All three segment lookups run once, before the repository is observed. Segment changes
        // are only picked up when the flow is collected again.
        val discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()

        // Missing segments are only logged, and the page still loads with whatever lists were
        // returned.
        logMissingContentSegments(discoveryContentSegments, playOutContentSegments)

        // The ongoing activities are also read once here, so the page input stays fixed for the
        // life of this collection.
        val pageInput = GetPageInput(
            contentId = params.id,
            discoveryContentSegments = discoveryContentSegments,
            playOutContentSegments = playOutContentSegments,
            accountSegments = accountSegments,
            ongoingPersonaActivities = getOngoingPersonaActivities.getActivities(),
        )

        repository
            .observePage(
                input = StoreReadRequest.e.a(pageInput, false),
            )
            .onEach { result ->
                val page = (result as? Result.Success)?.value
                // A failure result starts no background tasks, but it is still passed on to the
                // enrichers and the collector.
                if (page != null) {
                    // Each task runs in its own coroutine, so a slow handler does not hold back
                    // the page emission below.
                    launch { passiveHandler.handle(page) }
                    // Inside launch, this is the new child coroutine's scope, so the active
                    // refresh work lasts as long as that child and ends with the flow.
                    launch { pageActiveRefreshPolicyHandler.start(scope = this, page = page) }
                    launch { degradedModeItemsResolver.resolveItems(page) }
                    launch { pdpPrefetcher.update(page) }
                }
            }
            .let { flow ->
                flow
                    .enrichLiveChannels(liveChannelEnricher)
                    .enrichLiveImageTile(liveImageEnricher)
                    .enrichBrandLogo(brandLogoEnricher)
                    .enrichViewHistory()
            }
            .collect { send(it) }
    }

    private fun Flow<Result<ContentItem, Throwable>>.enrichLiveChannels(
        liveChannelEnricher: LiveChannelsDataSource,
    ): Flow<Result<ContentItem, Throwable>> {
        // flatMapLatest drops the observation of the previous group when a new result arrives.
        // Each value the enricher emits is wrapped again as a success.
        return flatMapLatest { result ->
            when (result) {
                is Result.Success -> when (val group = result.value) {
                    is Group -> liveChannelEnricher.observeGroup(group).map { Result.Success(it) }
                }

                is Result.Failure -> flowOf(result)
            }
        }
    }

    private fun Flow<Result<ContentItem, Throwable>>.enrichLiveImageTile(
        liveImageEnricher: JumbotronTileSource,
    ): Flow<Result<ContentItem, Throwable>> {
        return flatMapLatest { result ->
            when (result) {
                is Result.Success -> when (val group = result.value) {
                    is Group -> liveImageEnricher.observeGroup(group).map { Result.Success(it) }
                }

                is Result.Failure -> flowOf(result)
            }
        }
    }

    private fun Flow<Result<ContentItem, Throwable>>.enrichBrandLogo(
        brandLogoEnricher: BrandLogoEnricher,
    ): Flow<Result<ContentItem, Throwable>> {
        return flatMapLatest { result ->
            when (result) {
                is Result.Success -> when (val group = result.value) {
                    is Group -> brandLogoEnricher.enrich(group).map { Result.Success(it) }
                }

                is Result.Failure -> flowOf(result)
            }
        }
    }

    private fun Flow<Result<ContentItem, Throwable>>.enrichViewHistory(): Flow<Result<ContentItem, Throwable>> {
        // The flag is checked once, when the chain is built at collection time. Changing it
        // mid-collection has no effect until the flow is collected again.
        if (!featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides))
            // With the flag off, the stage is skipped and results reach the collector as they left
            // the brand logo stage.
            return this

        return flatMapLatest { result ->
            when (result) {
                is Result.Success -> when (val group = result.value) {
                    is Group -> viewHistoryEnricher.enrichGroup(group).map { Result.Success(it) }
                }

                is Result.Failure -> flowOf(result)
            }
        }
    }

    private fun logMissingContentSegments(
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
    ) {
        // The first matching branch wins. For example, with discovery empty and playout holding
        // one segment, the second branch fails and the third gives the discovery message.
        val message = when {
            playOutContentSegments.isNotEmpty() && discoveryContentSegments.isNotEmpty() -> {
                // When both lists have entries, this return leaves the function before anything is
                // logged.
                return
            }
            playOutContentSegments.isEmpty() && discoveryContentSegments.isEmpty() -> {
                Throwable("Missing discovery and playout content segments")
            }
            discoveryContentSegments.isEmpty() -> {
                Throwable("Missing discovery content segments")
            }
            else -> {
                Throwable("Missing playout content segments")
            }
        }

        // The throwable carries which segment list was missing, and the log text stays the same
        // for all three cases.
        Log.info(ErrorReport(), message) { "GetPage - Missing content segments" }
    }
}
