/*
 * Refreshes rails that allow on-view refresh as they come into view. Each call updates a sorted
 * set of visible rail indexes for the current page. It then checks every rail between the lowest
 * and highest visible index and launches refresh jobs for rails whose cooldown has passed. Jobs
 * are keyed by page and rail, so a rail is not refreshed again while its previous job is still
 * refreshing or waiting out its cooldown. The visible set is cleared whenever a call arrives for a
 * different page id.
 */
package com.dortano.feature.browse.ui.viewportvisibilityhandler

import app.catalog.model.Group2
import app.catalog.model.Page
import app.catalog.model.RailDefinition
import app.catalog.model.RefreshPolicy
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.provider.Provider2
import app.rail.mapping.toDomainId
import app.rail.toDomain
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetCachedPageUseCase
import com.dortano.feature.browse.usecase.GetRailTilesUseCase
import dev.drewhamilton.poko.Poko
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay
import kotlinx.coroutines.withContext
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.TreeSet

/**
 * A class that manages the refresh of rails that are visible on the screen.
 *
 * This implementation listens to the visibility of the rails on the screen and refreshes rails that are visible on the screen.
 * It continuously updates a range of rails based on their visibility status, and if a rail comes into view (either by scrolling down or up the page), it will refresh that rail (if necessary based on conditions).
 *
 */
class FastRefreshRailViewportManagerImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val refreshRail: GetRailTilesUseCase,
    private val featureFlags: FeatureFlags,
    private val configs: Provider2,
    private val clock: Clock,
) : FastRefreshRailViewportManager {

    /**
     * This is the key of fastRailJobs. Poko derives equals and hashCode from both ids, so separate
     * instances for the same page and rail find the same job.
     */
    @Poko
    class FastRefreshJobData(
        val pageId: Page.Id,
        val railId: RailDefinition.ContentId,
    )

    private val fastRailJobs = mutableMapOf<FastRefreshJobData, Job>()
    /**
     * Sorted so that first and last give the visible range. The indexes refer only to the rails of
     * currentPageId.
     */
    private val visibleRailIndexes: TreeSet<Int> = sortedSetOf()
    private var currentPageId: String? = null

    private fun CoroutineScope.scheduleFastRailJob(
        rail: RailDefinition,
        page: Group2,
        fastRefreshCooldownFallback: Duration,
    ) {
        val jobData = FastRefreshJobData(page.id, rail.id)
        val existingJob = fastRailJobs[jobData]
        // Skip when a refresh for this rail is still running or cooling down
        if (existingJob != null && existingJob.isActive) {
            return
        }
        // The job stays active through the cooldown delay after the refresh, which is what makes
        // the check above skip it. Passing a new Job() makes that job the coroutine's parent
        // instead of the scope's job.
        fastRailJobs[jobData] = launch(Job()) {
            refreshRail(rail, page.id, null)
            // The rail's own policy cooldown wins; the configured fast refresh cooldown is used
            // only when the rail has none.
            val cooldown = rail.metadata.refreshPolicy?.cooldown ?: fastRefreshCooldownFallback
            delay(cooldown)
        }
    }

    override suspend fun checkAndRefreshRail(
        isVisible: Boolean,
        pageId: String,
        railId: String,
    ) {
        // While the flag is off, visibility is not tracked at all.
        if (!featureFlags.isEnabled(FeatureFlag2.FastRailRefresh)) return
        val fastRefreshCooldown = configs.get().refreshConfig.fastRefreshCooldown
        withContext(dispatcherProvider.main()) {
            val page = getCachedPageUseCase
                .execute(GetCachedPageUseCase.GetCachedPageParams(pageId.toDomain()))
                ?.doOrNull() as? Group2

            if (page != null) {
                val railIndex = page.rails.indexOfFirst { it.id == railId.toDomainId() }
                // Rails not on the cached page return before the visible set is touched.
                if (railIndex < 0) {
                    return@withContext
                }
                synchronized(visibleRailIndexes) {
                    // Switching pages drops the old indexes, since they point into a different
                    // rail list.
                    if (pageId != currentPageId) {
                        currentPageId = pageId
                        visibleRailIndexes.clear()
                    }
                    if (isVisible) {
                        visibleRailIndexes.add(railIndex)
                    } else {
                        visibleRailIndexes.remove(railIndex)
                    }
                    if (visibleRailIndexes.isEmpty()) {
                        return@withContext
                    }
                    val firstVisibleRailIndex = visibleRailIndexes.first()
                    val lastVisibleRailIndex = visibleRailIndexes.last()
                    // Rails lying between visible ones are checked too: with indexes {2, 5}
                    // visible, rails 2 through 5 are checked.
                    val processedRails = page.rails.slice(firstVisibleRailIndex..lastVisibleRailIndex)

                    processedRails.forEach { rail ->
                        val policy: RefreshPolicy? = rail.metadata.refreshPolicy
                        val originalLastRefresh: Instant? = rail.metadata.lastRefresh
                        val pollPeriod: Duration? = policy?.cooldown
                        if (policy?.events?.contains(RefreshPolicy.RefreshEvent.OnView) == true) {
                            // A rail with no last refresh or no cooldown is due at once. With a
                            // last refresh at 10:00 and a 5 minute cooldown, the rail is due from
                            // 10:05.
                            val nextRefreshAt =
                                if (originalLastRefresh != null && pollPeriod != null) {
                                    originalLastRefresh.plus(pollPeriod)
                                } else {
                                    clock.instant()
                                }
                            val shouldRefresh = nextRefreshAt <= clock.instant()
                            if (shouldRefresh) {
                                scheduleFastRailJob(rail, page, fastRefreshCooldown)
                            }
                        }
                    }
                }
            }
        }
    }
}
