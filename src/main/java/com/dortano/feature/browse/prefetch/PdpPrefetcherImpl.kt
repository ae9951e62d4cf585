/*
 * Starts PDP asset prefetching for the cached My Stuff rail while the home group page is current,
 * and cancels it when another page arrives. update decides whether to start or stop, then writes
 * that decision into a StateFlow flag. A job launched on the main dispatcher collects the flag and
 * runs the My Stuff prefetch each time it receives true. prefetchJob and prefetchingState persist
 * across calls, so a repeated home update neither relaunches the job nor re-emits true.
 */
package com.dortano.feature.browse.prefetch

import app.catalog.model.ContentItem
import app.catalog.model.Group
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetRailFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log2

class PdpPrefetcherImpl(
    private val prefetchPdpAssetsFromRailUseCase: PrefetchPdpAssetsFromRailUseCase,
    private val getCachedMyStuffRailUseCase: GetRailFlowUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : PdpPrefetcher {

    private var prefetchJob: Job? = null

    /**
     * Tracks the status of PDP prefetching
     */
    private val prefetchingState = MutableStateFlow(false)

    private fun isHomePage(page: ContentItem) =
        page is Group && page.sectionNavigation == "HOME"

    /**
     * Prefetches PDP assets for tiles in the cached "My Stuff" rail if it is present.
     */
    private suspend fun prefetchMyStuff() {

        getCachedMyStuffRailUseCase()
            .onEach {
                when (it) {
                    is Result.Failure -> {
                        Log2.error(it.error, "PDP") { "MyStuff rail not found in homepage for PDP prefetch" }
                    }

                    is Result.Success -> with(it.value) {
                        // Each Success emission from the rail flow asks for the first three tiles
                        // of that rail.
                        prefetchPdpAssetsFromRailUseCase.execute(
                            PrefetchPdpAssetsFromRailUseCase.Params(
                                rail = this,
                                tilesToPrefetch = 3,
                            ),
                        )
                    }

                    // A null result carries no rail and is ignored.
                    null -> Unit
                }
            }
            .collect()
    }

    /**
     * Only starts the prefetch if it hasn't been started already.
     */
    private fun startPrefetching(coroutineScope: CoroutineScope) {
        // A null, finished or cancelled job all fail this check, so a fresh collector is launched
        // in each of those cases.
        if (prefetchJob?.isActive != true) {
            prefetchJob = coroutineScope.launch(dispatcherProvider.main()) {
                prefetchingState.collect(PrefetchStartCollector())
            }
        }
    }

    private fun stopPrefetching() {
        if (prefetchJob?.isActive == true) {
            Log2.debug(tag = "PDP") { "Stopping PDP prefetch..." }
            // The reference is kept; startPrefetching replaces it once it is no longer active.
            prefetchJob?.cancel()
        }
    }

    /**
     * The job is launched in this call's scope, so coroutineScope returns only after that job has
     * ended.
     */
    override suspend fun update(page: ContentItem): Unit = coroutineScope {
        val active = isHomePage(page = page)
        when {
            active -> startPrefetching(this)
            else -> stopPrefetching()
        }
        // This runs after the start step, so the newly launched collector reads true as the
        // current value. StateFlow drops equal values, so setting true again does not trigger
        // another prefetch.
        prefetchingState.update { active }
    }

    private inner class PrefetchStartCollector : FlowCollector<Boolean> {
        override suspend fun emit(shouldStartPrefetching: Boolean) {
            if (shouldStartPrefetching) {
                Log2.debug(tag = "PDP") { "Starting PDP prefetch..." }

                prefetchMyStuff()
            }
        }
    }
}
