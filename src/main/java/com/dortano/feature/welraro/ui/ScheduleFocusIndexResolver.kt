/*
 * Picks the position in a schedule's collection tiles that should get focus. It returns zero when
 * the feature flag is off or the collection is not a WelraRoCollectionUiModel. Otherwise it sorts
 * the lookaheads into live, upcoming and other tiles and takes them in that priority order.
 * Upcoming and other tiles count only when the first lookahead starts today in the clock's zone.
 * Chosen ids are matched against tile keys, so no match yields -1.
 */
package com.dortano.feature.welraro.ui

import app.tiles3.StreamAvailability
import app.collections.ui.WelraRoCollectionUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.elapsedBetween
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import kotlin.time.Duration
import schedule.ui.ScheduleUiModel
import schedule.ui.TileLookaheadUiModel

private const val FOCUS_ON_ELEMENT_INDEX_ZERO = 0

public class ScheduleFocusIndexResolver(
    private val clock: Clock,
    private val featureFlags: FeatureFlags,
) : ScheduleCounter {

    override fun countScheduleItems(schedule: ScheduleUiModel): Int {
        if (!featureFlags.isEnabled(FeatureFlag.EnableScheduleFocusLiveEvent)) {
            return FOCUS_ON_ELEMENT_INDEX_ZERO
        }

        // The instant is read once from the injected clock, so every comparison below measures
        // against the same moment.
        val now = Instant.now(clock)
        val schedulableItems = (schedule.collection as? WelraRoCollectionUiModel)?.tiles
            ?: return FOCUS_ON_ELEMENT_INDEX_ZERO

        val firstLookahead = schedule.tileLookaheads.firstOrNull()
        // This is true only when the first lookahead's start falls on today's date, and a missing
        // lookahead or start time gives false.
        val currentLocalDate = firstLookahead?.eventStage?.startTime?.let { it.toLocalDate() == now.toLocalDate() }
            ?: false
        val (live, upcoming, others) = schedule.tileLookaheads.categorizeTiles()

        return if (live.isNotEmpty()) {
            // This finds the latest live start, with a missing start counting as Instant.MIN; for
            // example, starts at 10:00 and 11:00 give 11:00.
            val latestLiveTileStartTime = live.drop(1)
                .fold(live.first().eventStage?.startTime ?: Instant.MIN) { latestTileTime, tile ->
                    val tileStartTime = tile.eventStage?.startTime ?: Instant.MIN

                    if (latestTileTime < tileStartTime) tileStartTime else latestTileTime
                }

            // Several live tiles may share that start time, so the ids of all of them are kept.
            val latestTileIds = live.filter { tile -> (tile.eventStage?.startTime ?: Instant.MIN) == latestLiveTileStartTime }
                .map(TileLookaheadUiModel::id)

            // This takes the last matching position in the collection.
            schedulableItems.indexOfLast { lazyItem -> latestTileIds.contains(lazyItem.key) }
        } else if (upcoming.isNotEmpty() && currentLocalDate) {
            // This finds the earliest upcoming start, with a missing start counting as
            // Instant.MAX, so such a tile wins only if every start is missing.
            val closestUpcomingTileStartTime = upcoming.drop(1)
                .fold(upcoming.first().eventStage?.startTime ?: Instant.MAX) { closestTileTime, tile ->
                    val tileStartTime = tile.eventStage?.startTime ?: Instant.MAX

                    if (closestTileTime > tileStartTime) tileStartTime else closestTileTime
                }

            val closestTileIds = upcoming.filter { tile -> (tile.eventStage?.startTime ?: Instant.MAX) == closestUpcomingTileStartTime }
                .map(TileLookaheadUiModel::id)

            // This takes the first matching position in the collection.
            schedulableItems.indexOfFirst { lazyItem -> closestTileIds.contains(lazyItem.key) }
        } else if (others.isNotEmpty() && currentLocalDate) {
            // Absolute distance from now to the start time; a missing start time counts as farthest away.
            fun Instant?.durationBetween(): Duration = Duration.elapsedBetween(now, this ?: Instant.MAX).absoluteValue

            // This finds the smallest absolute distance from now; for example, at 12:00, starts at
            // 09:00 and 13:00 give 3h and 1h, so 13:00 is picked.
            val latestAvailableTileDuration = others.drop(1)
                .fold(others.first().eventStage?.startTime.durationBetween()) { latestTileTime, tile ->
                    val tileStartTime = tile.eventStage?.startTime.durationBetween()

                    if (latestTileTime > tileStartTime) tileStartTime else latestTileTime
                }

            val latestTileIds = others
                .filter { tile -> tile.eventStage?.startTime.durationBetween() == latestAvailableTileDuration }
                .map(TileLookaheadUiModel::id)

            schedulableItems.indexOfFirst { lazyItem -> latestTileIds.contains(lazyItem.key) }
        } else {
            FOCUS_ON_ELEMENT_INDEX_ZERO
        }
    }

    @Instrumented
    private data class CategorizedTileLookaheads(
        val live: List<TileLookaheadUiModel>,
        val upcoming: List<TileLookaheadUiModel>,
        val others: List<TileLookaheadUiModel>,
    )

    /**
     * Live and Upcoming tiles are kept whatever their start time, but any other tile without a
     * start time is dropped, so the others group holds only timed tiles.
     */
    private fun List<TileLookaheadUiModel>.categorizeTiles(): CategorizedTileLookaheads {
        val liveTiles = mutableListOf<TileLookaheadUiModel>()
        val upcomingTiles = mutableListOf<TileLookaheadUiModel>()
        val otherTiles = mutableListOf<TileLookaheadUiModel>()

        forEach {
            when (it.eventStage) {
                is StreamAvailability.Live -> liveTiles.add(it)
                is StreamAvailability.Upcoming -> upcomingTiles.add(it)
                else -> {
                    if (it.eventStage?.startTime != null) {
                        otherTiles.add(it)
                    }
                }
            }
        }

        return CategorizedTileLookaheads(
            live = liveTiles,
            upcoming = upcomingTiles,
            others = otherTiles,
        )
    }

    /**
     * The clock's zone decides the date, so the "today" check follows that zone.
     */
    private fun Instant.toLocalDate(): LocalDate = LocalDate.ofInstant(this, clock.zone)
}
