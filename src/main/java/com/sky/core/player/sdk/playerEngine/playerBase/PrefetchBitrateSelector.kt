/*
 * Chooses a starting track using a bitrate floor of lowestBitrate, which is 700_000 by default.
 * pickBitrate returns the index of the first listed bitrate at or above the floor. selectFormat
 * returns the lowest-bitrate format at or above it. Both fall back to the highest bitrate when
 * nothing reaches the floor.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import media.audio.TrackBitrateSelector

@Suppress("MagicNumber")
internal class PrefetchBitrateSelector(private val lowestBitrate: Int = 700_000) : TrackBitrateSelector {
    /**
     * Example: [400_000, 1_200_000, 800_000] gives 1, because 1_200_000 comes first even though
     * 800_000 is lower. [300_000, 500_000] gives 1 through the max fallback. indexOf returns the
     * first index when values repeat.
     */
    override fun pickBitrate(bitrates: List<Int>): Int {
        if (bitrates.isEmpty()) {
            // The check keeps max() from throwing on the fallback path.
            throw IllegalArgumentException()
        }

        val maxBitrate = bitrates
            .filter { it >= lowestBitrate }
            .firstOrNull()
            ?: bitrates.max()

        return bitrates.indexOf(maxBitrate)
    }

    override fun selectFormat(trackGroup: TrackGroup): Format {
        // Stays at 0 when no format reports a bitrate above 0.
        var defaultIndex = 0
        var highestBitrate = 0

        // Formats at or above the lowest bitrate, together with their index in the group
        val candidates = ArrayList<Pair<Int, Format>>()
        for (index in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(index)
            if (format.bitrate >= lowestBitrate) {
                candidates.add(index to format)
            }
            if (format.bitrate > highestBitrate) {
                defaultIndex = index
                highestBitrate = format.bitrate
            }
        }

        // Example: bitrates 500_000, 1_500_000 and 900_000 give candidates 1 and 2, and index 2 is
        // chosen. On equal bitrates, minByOrNull keeps the earlier index.
        val selectedIndex = candidates
            .minByOrNull { (_, format) -> format.bitrate }
            ?.first
            ?: defaultIndex

        return trackGroup.getFormat(selectedIndex)
    }
}
