/*
 * Fills the playlist HUD's title and details views from a PlaylistAssetMetadataState. The clip
 * duration, given in seconds, is rendered twice: as a compact string with localized unit suffixes
 * for display, and as spoken quantity strings for the content description. Both go into the same
 * details template alongside the playlist title, position and clip count. The unit suffix labels
 * are resolved lazily on first use and then reused.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.playerhud.IncludedViewBinding

class PlaylistHudView(private val labels: Labels, private val binding: IncludedViewBinding) {

    private val hoursSuffix by lazy { resolveHoursSuffix() }
    private val minutesSuffix by lazy { resolveMinutesSuffix() }
    private val secondsSuffix by lazy { resolveSecondsSuffix() }

    private fun resolveHoursSuffix() = labels.getFormattedString(LabelStringIds.durationHoursSuffix)

    private fun resolveMinutesSuffix() = labels.getFormattedString(LabelStringIds.durationMinutesSuffix)

    private fun resolveSecondsSuffix() = labels.getFormattedString(LabelStringIds.durationSecondsSuffix)

    /**
     * Fills the template's named placeholders; the visible text and the accessibility description
     * differ only in the duration string passed in.
     */
    private fun formatPlaylistLabel(state: PlaylistAssetMetadataState, duration: String): String {
        return labels.getFormattedString(
            LabelStringIds.playlistAssetDetails,
            "TITLE" to (state.playlistTitle ?: ""),
            "POSITION" to "${state.clipPosition}",
            "TOTALCLIPS" to "${state.totalNumberOfClips}",
            "DURATION" to duration,
        )
    }

    @Suppress("ComplexMethod")
    fun bind(state: PlaylistAssetMetadataState?) {
        // A null state leaves both views showing whatever they last displayed.
        if (state == null) return
        binding.title.apply {
            text = state.title
            contentDescription = state.title
        }
        // A null duration becomes an empty string, which is still placed in the template.
        val duration = state.duration?.let { totalDuration ->
            totalDuration.toDuration(DurationUnit.SECONDS)
                .toComponents { hours, minutesLeft, secondsLeftAfterMinsInSeconds, _ ->
                    val stringBuilder = StringBuilder()
                    // Shows at most two units, and seconds only under one minute: 3725 s splits
                    // into 1 h 2 min 5 s and shows hours and minutes; 125 s shows 2 minutes; 45 s
                    // shows 45 seconds.
                    when {
                        hours > 0 -> {
                            stringBuilder.append(
                                "${hours}$hoursSuffix${minutesLeft}$minutesSuffix",
                            )
                        }
                        minutesLeft > 0 -> {
                            stringBuilder.append("${minutesLeft}$minutesSuffix")
                        }
                        else -> {
                            stringBuilder.append("${secondsLeftAfterMinsInSeconds}$secondsSuffix")
                        }
                    }
                    stringBuilder.toString()
                }
        }.orEmpty()

        val durationAccessibility = state.duration?.let { totalDuration ->
            totalDuration.toDuration(DurationUnit.SECONDS)
                .toComponents { hours, minutesLeft, secondsLeftAfterMinsInSeconds, _ ->
                    val stringBuilder = StringBuilder()
                    // Uses the same choice of units as the visible text, but each part comes from
                    // a quantity label so plural forms are handled by the labels.
                    when {
                        hours > 0 -> {
                            // toComponents gives hours as a Long, so it is narrowed to Int for the
                            // quantity lookup; minutes and seconds already arrive as Int.
                            stringBuilder.append(labels.getString(LabelStringIds.durationHoursQuantity, hours.toInt()))
                            stringBuilder.append(labels.getString(LabelStringIds.durationMinutesQuantity, minutesLeft))
                        }
                        minutesLeft > 0 -> {
                            stringBuilder.append(labels.getString(LabelStringIds.durationMinutesQuantity, minutesLeft))
                        }
                        else -> {
                            stringBuilder.append(
                                labels.getString(LabelStringIds.durationSecondsQuantity, secondsLeftAfterMinsInSeconds),
                            )
                        }
                    }
                    stringBuilder.toString()
                }
        }.orEmpty()

        val text = formatPlaylistLabel(state, duration)
        val contentDesc = formatPlaylistLabel(state, durationAccessibility)

        binding.details.apply {
            this.text = text
            contentDescription = contentDesc
        }
    }

    companion object

    interface PlaylistHudViewFactory {
        fun create(binding: IncludedViewBinding): PlaylistHudView
    }
}
