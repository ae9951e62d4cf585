/*
 * Shows the playhead time as text and keeps a spoken description for it. updateProgressText picks
 * the text format from the shared formatter functions: progress with the total or with the
 * remaining time while the duration is visible, and progress alone otherwise. Only the
 * duration-visible path sets contentDescription, which comes from label templates cached in
 * lastKnownProgress and lastKnownLabel. The values passed in are read as milliseconds, because the
 * formatter's default unit is used.
 */
package com.dortano.player.ui.textprogressduration

import android.content.Context
import android.util.AttributeSet
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/**
 * A View displaying the different representations of the playhead time.
 */
internal class TextProgressDurationView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextProgressDurationBase(context, attrs, defStyleAttr) {

    /**
     * Supplies the description templates. It is read only when the cached label is rebuilt, so it
     * must be set before that happens.
     */
    lateinit var labels: Labels

    /**
     * True if the View displays the total duration next to the progress, false if it shows the progress only.
     */
    var durationVisible = true

    /**
     * Builds the spoken description and caches it. It is rebuilt only when progress is more than
     * 1000 ms past the last cached progress or below it, so per-frame updates reuse the cached label.
     */
    private fun formatContentDescription(progress: Long, duration: Long): String {
        // Example: with a cached progress of 5000, a new progress of 6000 gives a difference of
        // 1000 and reuses the label, while 6001 rebuilds it.
        val progressLimitInMs = 1000 // 1 second in milliseconds
        val difference = progress - lastKnownProgress
        // A negative difference means the playhead moved backward, and that always forces a
        // rebuild.
        if (difference > progressLimitInMs || difference < 0) {
            // Days are counted after rounding to the nearest second. So 86_399_600 ms counts as
            // one day, and splitTime then leaves 0:00:00.
            val progressDays = roundToDays(progress)
            val (progressHours, progressMinutes, progressSeconds) = splitTime(progress, progressDays)
            val totalDays = roundToDays(duration)
            val (totalHours, totalMinutes, totalSeconds) = splitTime(duration, totalDays)
            // The cache key is updated together with the label, so the next call compares against
            // this progress.
            lastKnownProgress = progress
            // The total alone chooses the template without days. Progress days appear only in the
            // other template.
            lastKnownLabel = if (totalDays == 0L) {
                labels.getFormattedString(
                    LabelStringIds.progressDurationContentDescription,
                    KEY_PROGRESS_HOURS to progressHours.toString(),
                    KEY_PROGRESS_MINUTES to progressMinutes.toString(),
                    KEY_PROGRESS_SECONDS to progressSeconds.toString(),
                    KEY_TOTAL_HOURS to totalHours.toString(),
                    KEY_TOTAL_MINUTES to totalMinutes.toString(),
                    KEY_TOTAL_SECONDS to totalSeconds.toString()
                )
            } else {
                labels.getFormattedString(
                    LabelStringIds.progressDurationWithDaysContentDescription,
                    KEY_PROGRESS_DAYS to progressDays.toString(),
                    KEY_PROGRESS_HOURS to progressHours.toString(),
                    KEY_PROGRESS_MINUTES to progressMinutes.toString(),
                    KEY_PROGRESS_SECONDS to progressSeconds.toString(),
                    KEY_TOTAL_DAYS to totalDays.toString(),
                    KEY_TOTAL_HOURS to totalHours.toString(),
                    KEY_TOTAL_MINUTES to totalMinutes.toString(),
                    KEY_TOTAL_SECONDS to totalSeconds.toString()
                )
            }
        }

        // This may be a label built on an earlier call.
        return lastKnownLabel
    }

    /**
     * Progress in milliseconds from which lastKnownLabel was last built.
     */
    var lastKnownProgress = -1L
    var lastKnownLabel = ""

    /**
     * shouldShowRemainingRuntime has an effect only while durationVisible is true.
     */
    internal fun updateProgressText(progressLong: Long, durationLong: Long, shouldShowRemainingRuntime: Boolean) {
        if (durationVisible) {
            text =
                if (shouldShowRemainingRuntime) {
                    // The duration is cut to whole seconds and drops the hours when they are zero.
                    // Example: progress 1000 and duration 65_900 give " 0:01 /  1:04".
                    formatRemaining(progressLong, durationLong)
                } else {
                    // The duration is passed as the total for the progress part, so both sides
                    // show days once the rounded duration reaches a day.
                    formatProgressAndTotal(progressLong, durationLong)
                }
            // This is the only place contentDescription is set, so the hidden-duration branch
            // keeps the previous description.
            contentDescription = formatContentDescription(progressLong, durationLong)
        } else {
            // Here the progress itself decides whether a day field appears.
            text = formatDurationHms(progressLong)
        }
    }

    /**
     * Placeholder names filled in the description templates.
     */
    companion object {
        private const val KEY_PROGRESS_DAYS = "PROGRESS_DAYS"
        private const val KEY_PROGRESS_HOURS = "PROGRESS_HOURS"
        private const val KEY_PROGRESS_MINUTES = "PROGRESS_MINUTES"
        private const val KEY_PROGRESS_SECONDS = "PROGRESS_SECONDS"
        private const val KEY_TOTAL_DAYS = "TOTAL_DAYS"
        private const val KEY_TOTAL_HOURS = "TOTAL_HOURS"
        private const val KEY_TOTAL_MINUTES = "TOTAL_MINUTES"
        private const val KEY_TOTAL_SECONDS = "TOTAL_SECONDS"
    }
}
