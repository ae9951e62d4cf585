/*
 * Schedules playhead triggers 100 before each ad-cue placement position parsed from SCTE signals.
 * When a trigger fires while a CEA-608 or CEA-708 track is selected, subtitles are cleared 2_100
 * ms later on the main-thread scope. Two flags split the work: the playout response's VOD flag
 * decides whether signals are scheduled at all, and the current text track decides whether a fired
 * trigger clears anything. Signals are remembered so that a repeated delivery is scheduled only
 * once. Turning scheduling off drops both the pending triggers and that memory.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.CaptionFormat
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.trigger.StuckSubtitlesRemovalTrigger
import com.sky.core.player.sdk.util.AdCueParser
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.playout.PlayoutResponse

internal class StuckSubtitleRemover(
    private val playheadTriggerController: PlayheadTriggerController<PlayheadTrigger>,
    private val adCueParser: AdCueParser,
    private val mainThreadCoroutineScope: CoroutineScope,
    private val clearSubtitles: () -> Unit
) {
    /**
     * Read when a trigger fires, not when it is scheduled, so a track change after scheduling
     * still decides whether subtitles clear.
     */
    private var clearingTriggersEnabled = false

    /**
     * Delegating to ClearingFlagObserver means that a change from true to false removes pending
     * triggers as soon as the value is set.
     */
    private var areClearingTriggersEnabled: Boolean by ClearingFlagObserver(false)

    /**
     * Signals already handled; the check below compares by equality, so a signal delivered again
     * is skipped.
     */
    private val scheduledSignals = mutableListOf<ScteSignal>()

    fun onPlayoutResponse(playoutResponse: PlayoutResponse) {
        // A null playbackType counts as not VOD and disables scheduling.
        areClearingTriggersEnabled = playoutResponse.playbackType?.isVod == true
    }

    fun onTextTrackChanged(currentTextTrack: TextTrack?) {
        val subtitleFormat = currentTextTrack?.captionFormat
        // A null track, or any other caption format, disables clearing.
        clearingTriggersEnabled =
            subtitleFormat == CaptionFormat.CEA_608
                    || subtitleFormat == CaptionFormat.CEA_708
    }

    fun onScteSignals(signals: List<ScteSignal>) {
        if (areClearingTriggersEnabled) {
            val newSignals = signals.filter {
                // Signals with an elapsed presentation time of 0 or less are dropped without being
                // remembered.
                it.elapsedPresentationTimeMs > 0 &&
                        it !in scheduledSignals
            }

            // Signals are recorded before parsing, so one that parseSignal rejects is not tried
            // again.
            scheduledSignals.addAll(newSignals)

            newSignals
                .mapNotNull(adCueParser::parseSignal)
                .filter {
                    // Example: a placement position of 5_000 gives a trigger at 4_900. Positions
                    // of 100 or less would fall at or before 0, so they are skipped.
                    it.placementPosition - 100L > 0
                }.forEach {
                    playheadTriggerController.add(
                        StuckSubtitlesRemovalTrigger(it.placementPosition - 100L) {
                            clearStuckSubtitlesIfNeeded()
                        }
                    )
                }
        }
    }

    private fun clearStuckSubtitlesIfNeeded() {
        if (clearingTriggersEnabled) {
            mainThreadCoroutineScope.launch {
                // The flag is checked only at launch, so clearSubtitles still runs after the delay
                // even if the track changes during it.
                delay(2_100)
                clearSubtitles.invoke()
            }
        }
    }

    private inner class ClearingFlagObserver(value: Boolean) : ObservableProperty<Boolean>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Assigning the same value again does nothing, so repeated VOD responses keep their
            // existing triggers.
            if (oldValue == newValue) return

            if (!newValue) {
                // Filtering first builds a separate list, so playheadTriggers is not modified
                // while it is being iterated.
                playheadTriggerController
                    .playheadTriggers
                    .filter { it is StuckSubtitlesRemovalTrigger }
                    .forEach {
                        playheadTriggerController.playheadTriggers.remove(it)
                    }

                // Clearing the memory lets the same signals be scheduled again once scheduling is
                // re-enabled.
                scheduledSignals.clear()
            }
        }
    }

    companion object
}
