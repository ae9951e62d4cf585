/*
 * Describes how to cut one period's share out of a full ad state: period-relative start times,
 * per-group durations, and how many leading groups are padding. createInfos derives one info per
 * PeriodAdOffset. Equality and hashing are written by hand because durationsUs holds arrays, and
 * hashing reads those arrays by content.
 */
package app.offset

import com.comcast.helio.ads.insert.areLongArrayListsEqual

data class PartialAdPlaybackStateInfo(
    val startTimesUs: List<Long>,
    val durationsUs: List<LongArray>,
    val numberOfEmptyAdGroups: Int
) {
    companion object {
        fun createInfos(
            adPlaybackState: AdPlaybackStateWrapper,
            adDurations: Array<LongArray>,
            periodAdOffsets: List<PeriodAdOffset>,
        ): List<PartialAdPlaybackStateInfo> {
            return periodAdOffsets.map { periodAdOffset ->
                val helioAdEntries = mutableListOf<Long>()
                val durations = mutableListOf<LongArray>()
                // Each preceding group gets start time 0 and a single-ad duration of 1 as padding.
                repeat(periodAdOffset.numberOfPrecedingAdGroups) {
                    helioAdEntries.add(0)
                    durations.add(longArrayOf(1)) // Placeholder duration for each empty ad group
                }
                for (adIndex in 0 until adPlaybackState.adGroupCount) {
                    val timeUs = adPlaybackState.adGroupTimesUs[adIndex]
                    // Both range ends count. A group at 90s, in a period spanning 60s..120s with 2
                    // preceding groups, yields start times [0, 0, 30s].
                    if (timeUs in periodAdOffset.periodRangeUs) {
                        helioAdEntries.add(timeUs - periodAdOffset.periodRangeUs.first)
                        // adDurations is indexed by full-state group, so it needs an entry for
                        // every group.
                        durations.add(adDurations[adIndex])
                    }
                }
                PartialAdPlaybackStateInfo(
                    startTimesUs = helioAdEntries,
                    durationsUs = durations,
                    numberOfEmptyAdGroups = periodAdOffset.numberOfPrecedingAdGroups,
                )
            }
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PartialAdPlaybackStateInfo

        if (startTimesUs != other.startTimesUs) {
            return false
        }
        if (!durationsUs.areLongArrayListsEqual(other.durationsUs)) {
            return false
        }
        if (numberOfEmptyAdGroups != other.numberOfEmptyAdGroups) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = startTimesUs.hashCode()
        // Folds in contentHashCode for each array, so lists of arrays with equal contents hash
        // alike.
        result = durationsUs.fold(result) { total, next -> 31 * total + next.contentHashCode() }
        result = 31 * result + numberOfEmptyAdGroups
        return result
    }

}
