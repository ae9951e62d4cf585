/*
 * Renders track-selection info as one comma-separated line of bitrates: a bitrate gets a leading
 * minus when its index is in blocklistedTracks, and a slash suffix naming its ideal, selected and
 * capped roles joined by colons. The no-argument form builds the text in a fresh StringBuilder
 * through the appending form.
 */
package com.sky.core.player.addon.common.util

import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo

fun CommonAdaptiveTrackSelectionInfo.formatTracks(): String {
    val sb = StringBuilder()
    formatTracks(sb)

    return sb.toString()
}

fun CommonAdaptiveTrackSelectionInfo.formatTracks(sb: StringBuilder) {
    bitrates.forEachIndexed { index, bitrate ->
        if (index > 0) {
            sb.append(", ")
        }

        val trackBlacklisted = blocklistedTracks.contains(index)
        val selectedTrack = (index == selectedTrackIndex)
        val idealTrack = (index == idealTrackIndex)
        val cappedTrack = (index == cappedTrackIndex)

        if (trackBlacklisted) {
            sb.append("-")
        }

        sb.append(bitrate)

        if (selectedTrack || idealTrack || cappedTrack) {
            sb.append("/")
        }

        if (idealTrack) {
            sb.append("ideal")
        }

        if (selectedTrack) {
            if (idealTrack) {
                sb.append(":")
            }
            sb.append("selected")
        }

        if (cappedTrack) {
            // For example, bitrate 3000 that is ideal and capped but not selected renders as
            // 3000/ideal:capped.
            if (idealTrack || selectedTrack) {
                sb.append(":")
            }
            sb.append("capped")
        }
    }
}
