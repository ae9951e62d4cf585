/*
 * Renders a track selection as a comma-separated list of bitrates. A leading minus marks a
 * blocklisted index. A slash suffix marks the ideal, selected or capped track, and suffixes that
 * fall on the same index are joined with colons. The format helper only wraps appendLabels in a
 * fresh builder.
 */
package solvaria

import app.player3.AdaptiveTrackSelectionInfo

/**
 * Returns the user-friendly labels of all tracks as a single string.
 */
internal fun AdaptiveTrackSelectionInfo.format(): String = buildString {
    // Inside buildString, this is the new StringBuilder, so it is passed as sb.
    appendLabels(this)
}

/**
 * Appends user-friendly labels to [sb].
 *
 * Labels are only appended, nothing is removed.
 */
internal fun AdaptiveTrackSelectionInfo.appendLabels(sb: StringBuilder) =
    sb.run {
        // Example: bitrates [100, 200, 300], blocklist {0}, selected 1 and ideal and capped both 2
        // give -100, 200/selected, 300/ideal:capped.
        bitrates.forEachIndexed { index, bitrate ->
            if (index > 0) {
                this.append(", ")
            }

            val blocklisted = blocklistedTracks.contains(index)
            val selected = index == selectedTrackIndex
            val ideal = index == idealTrackIndex
            val capped = index == cappedTrackIndex

            if (blocklisted) {
                append("-")
            }
            append(bitrate)

            if (selected || ideal || capped) {
                append("/")
            }

            // Records whether a suffix is already written, so the next one is preceded by a colon;
            // suffixes always appear in the order ideal, selected, capped.
            var suffixAppended = false

            if (ideal) {
                append("ideal")
                suffixAppended = true
            }

            if (selected) {
                if (suffixAppended) {
                    append(":")
                }
                append("selected")
                suffixAppended = true
            }

            if (capped) {
                if (suffixAppended) {
                    append(":")
                }
                append("capped")
            }
        }
    }
