package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Schedule
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItem.LoadedItem
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.feature.browse.usecase.RefreshRailAtTimeUseCase as RefreshSchedule
import com.dortano.feature.browse.usecase.TileEnricher
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

/**
 * Handler class specialized in the polling of [Schedule]. It refreshes both [Schedule] and all the
 * tiles in [Schedule].
 *
 *
 * Warning: [SchedulePassiveRefreshPolicyHandler] is not lifecycle aware, [handle] will
 * trigger [Schedule] refresh before starting a new [Job] its children. In case [Schedule] is
 * expired and tiles too, this implementation will result in 2 API calls to the backend.
 *
 * **Polling of the [Schedule] itself is not supported.**
 */
class SchedulePassiveRefreshPolicyHandler(
    private val refreshPolicyValidator: RefreshPolicyValidator,
    private val refreshSchedule: RefreshSchedule,
    private val refreshTile: TileEnricher,
    private val tilePollingProcessor: TilePollingProcessor,
) : PollingManager<Schedule>() {

    /**
     * Only loaded tiles of a CollectionRail are polled; any other rail, a null tile list, or no
     * pollable tiles yields an empty batch.
     */
    override fun buildBatch(value: Schedule): PollingBatch =
        (value.rail as? CollectionRail)
            ?.tiles
            ?.toList()
            ?.handleTilesPollingBatch()
            ?: PollingBatch.empty

    suspend fun handle(schedule: Schedule, time: LocalDateTime, scope: CoroutineScope) {
        val updatedAt = schedule.rail.metadata.updatedAt
        val refreshPolicy = schedule.rail.metadata.refreshPolicy?.ttl?.value

        /**
         * The [Schedule] is only refreshed when its refresh policy has expired.
         */
        if (refreshPolicyValidator.isExpired(updatedAt, refreshPolicy)) {
            // The refresh is awaited before polling starts, so an expired schedule and expired
            // tiles each cost one backend call.
            refreshSchedule.refreshRailAt(schedule, time)
        }
        // Polling starts even when the schedule was not refreshed, using the tiles of the schedule
        // passed in.
        start(scope, schedule)
    }

    /**
     * Tiles still loading or with an inactive refresh policy are skipped; the remaining per-tile
     * batches are merged with +, and an empty list gives an empty batch.
     */
    private fun List<LazyItem<Content>>.handleTilesPollingBatch(): PollingBatch = mapNotNull { loaded ->
        loaded.takeIf { it is LoadedItem<Content> }
            ?.let { (it as LoadedItem<Content>) }
            ?.takeIf { it.value.metadata.refreshPolicy.isActive }
            ?.let {
                tilePollingProcessor.applyUpdate(it.value) { _ ->
                    when (val output = refreshTile.enrich(it.value)) {
                        is Result.Failure -> null
                        is Result.Success -> output.value
                        // A null or failed enrichment returns null, which the processor treats as
                        // "keep the current TTL interval".
                        null -> null
                    }
                }
            }
    }.reduceOrNull { acc, batch -> acc + batch }
        ?: PollingBatch.empty
}
