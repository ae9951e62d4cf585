package com.dortano.player.legacy.usecase.ad

import ads.AdPodIdsProvider
import ads.model2.AdBreakPositionType
import ads.model2.AdWatchStatus
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.model.ad.CoreAdBreakData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * An implementation of [AdPodIdsProvider]
 *
 * Processes a list of [CoreAdBreakData] and returns a sorted list of startTimes for unwatched
 * [CoreAdBreakData.coreAdPositionType] = AdBreakPositionType.MidRoll)
 */

class ObserveAdMidRollStartTimeListSortedUseCaseImpl(
        private val sessionStateRepository: SessionStateRepository
) : AdPodIdsProvider {

    // True if all ads with-in an ad-break are watched
    private fun CoreAdBreakData.isBreakWatched(): Boolean =
            coreAds.all { ad ->
                ad.status == AdWatchStatus.Watched
            }

    /**
     * Re-evaluates on every ad break list emission, so a break drops out once all its ads are
     * marked watched. A break with no ads counts as watched, because all() is true on an empty
     * list, and is never listed.
     */
    override fun invoke(): Flow<List<Long>> {
        // Example: midroll breaks starting at 300 and 120 plus a preroll give [120, 300].
        return sessionStateRepository.observeAdBreaks().filterNotNull().map {
            it
                    // only get midroll ads that have not been watched.
                    .filter { breakData ->
                        breakData.coreAdPositionType == AdBreakPositionType.MidRoll
                    }
                    .filter { breakData ->
                        !breakData.isBreakWatched()
                    }
                    .map { breakData ->
                        breakData.startTime
                    }
                    .sorted()
        }
    }
}
