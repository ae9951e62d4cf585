package com.comcast.helio.ads.insert

/**
 * A utility class for handling seek operations and calculations within an ad playback state.
 * This class provides functionality to seek within an ad group.
 *
 * @property adPlaybackStateHolder The holder containing the current state of ad playback.
 */
class AdPositionCalculator(
    private val adPlaybackStateHolder: AdPlaybackStateHolder,
) {
    /**
     * Seeks to a specific start time within the given ad group.
     *
     * @param groupIndex Index of the ad group to seek in.
     * @param seekPositionInAdGroupUs Time in microseconds to seek to within the ad group.
     */
    fun seekWithinAdGroup(groupIndex: Int, seekPositionInAdGroupUs: Long) {
        // With offset 250 and durations 100, 200: the first ad is marked played and the second
        // resumes at 150.
        val adDurationsUs = adPlaybackStateHolder.getAdDurationsUs(groupIndex)
        var remainingAdTimeUs = seekPositionInAdGroupUs
        for (adIndexInAdGroup in adDurationsUs.indices) {
            val adDurationUs = adDurationsUs[adIndexInAdGroup]
            // Mark ads as played or set resume position based on whether seek position falls within this ad
            if (remainingAdTimeUs < adDurationUs) {
                adPlaybackStateHolder.setResumePositionUs(remainingAdTimeUs) // Set resume position for the target ad within the group
                // If the offset passes every ad, all are marked played and no resume position is
                // set.
                break
            } else {
                remainingAdTimeUs -= adDurationUs
                adPlaybackStateHolder.markAdPlayed(groupIndex, adIndexInAdGroup) // Mark all skipped ads within the group as played
            }
        }
    }

    /**
     * Calculates the total duration of all ads in the given ad playback state.
     *
     * @return Total duration of ads in microseconds.
     */
    fun getTotalAdDurationUs(): Long {
        // Long accumulator, since microsecond totals quickly exceed the Int range.
        var totalAdDurationUs = 0L
        for (i in 0 until adPlaybackStateHolder.getAdGroupCount()) {
            totalAdDurationUs += adPlaybackStateHolder.getAdDurationsUs(i).sumLongs()
        }
        return totalAdDurationUs
    }

    /**
     * Sums the durations of the ads that precede the given ad within its ad group.
     * Returns 0 when either index is unset (-1).
     */
    fun getAdDurationBefore(groupIndex: Int, adIndex: Int): Long {
        var totalPreviousAdDurationUs: Long = 0
        // Either index at -1 gives 0 without reading durations.
        if (groupIndex != -1 && adIndex != -1) {
            val adDurationsUs = adPlaybackStateHolder.getAdDurationsUs(groupIndex)
            // Throws if adIndex is larger than the number of ads in the group.
            for (j in 0 until adIndex) {
                totalPreviousAdDurationUs += adDurationsUs[j]
            }
        }
        return totalPreviousAdDurationUs
    }

    /**
     * Calculates the total ad duration preceding a specific position in the content.
     * This method accounts for ad groups that start before the given position.
     *
     * @param contentPositionUs The position in the content where ads should be considered.
     */
    fun getAdDurationBeforePositionUs(contentPositionUs: Long): Long {
        // Filter ad groups that start before the given content position and
        // sum their durations
        return adPlaybackStateHolder.getAdGroupTimesUs()
            .filter { adGroupTimeUs -> adGroupTimeUs < contentPositionUs }
            .mapIndexed { index, _ ->
                adPlaybackStateHolder.getAdDurationsUs(index).sumLongs()
            }.sum()
    }

    /**
     * Marks each ad in the specified ad group as played.
     *
     * @param groupIndex The index of the ad group to be marked as fully played.
     */
    fun markAllAdsPlayed(groupIndex: Int) {
        // A failed ad in the group keeps its failed state; markAdPlayed skips it.
        for (adIndexInAdGroup in 0 until adPlaybackStateHolder.getAdCount(groupIndex)) {
            adPlaybackStateHolder.markAdPlayed(groupIndex, adIndexInAdGroup)
        }
    }
}
