/*
 * Renders an adaptive track selection as one line of text. The no-argument form creates a
 * StringBuilder, passes it to the StringBuilder form and returns the result. The StringBuilder
 * form appends every bitrate in index order, with ", " between entries.
 */
package com.sky.core.player.addon.common.util

import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo

internal fun AdaptiveTrackSelectionInfo.formatTracks(): String {
    val buff = StringBuilder()
    formatTracks(buff)
    return buff.toString()
}

internal fun AdaptiveTrackSelectionInfo.formatTracks(sb: StringBuilder) {
    bitrates.forEachIndexed { index, bitrate ->
        if (index > 0) sb.append(", ")

        val isBlocklisted = blocklistedTracks.contains(index)
        val isSelected = index == selectedTrackIndex
        val isIdeal = index == idealTrackIndex
        val isNonAdaptive = index == cappedTrackIndex

        if (isBlocklisted) sb.append("-")
        sb.append(bitrate)
        // For example, bitrates 100,200,300, with track 0 blocklisted, track 1 both ideal and
        // selected, and track 2 capped, give "-100, 200/ideal:selected, 300/capped".
        if (isSelected || isIdeal || isNonAdaptive) sb.append("/")
        if (isIdeal) sb.append("ideal")
        if (isSelected) {
            if (isIdeal) sb.append(":")
            sb.append("selected")
        }
        if (isNonAdaptive) {
            if (isSelected || isIdeal) sb.append(":")
            sb.append("capped")
        }
    }
}
