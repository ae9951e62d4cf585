package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration.Companion.milliseconds
import player.model.SkipIntroMarkers
import meldator.MeldaTor

/**
 * Returns the current [MeldaTor]. It will be null when:
 * - [playPosition] is equal to 0
 * - [skipIntroMarkers] is null or doesn't have any markers
 * - [playPosition] is after the [SkipIntroMarkers.seekPointIntro]
 * - and after [SkipIntroMarkers.seekPointRecap]
 * - or outside both the intro and the recap window
 */
@Instrumented
internal class MeldaTorCombiner {
    suspend fun computeMeldaTor(
        skipIntroMarkers: SkipIntroMarkers?,
        playPosition: Long,
        disableSkipIntro: Boolean,
        hudVisibility: VodHudVisibility,
    ): MeldaTor? {
        if (skipIntroMarkers == null) {
            return null
        }

        val hasMarkers = skipIntroMarkers.hasIntroMarkers() || skipIntroMarkers.hasRecapMarkers()
        if (!hasMarkers) {
            return null
        }

        // We are past every single marker, return null
        if (playPosition > skipIntroMarkers.seekPointIntro &&
            playPosition > skipIntroMarkers.seekPointRecap
        ) {
            return null
        }

        // if ContentPosition is 0, return null, we are before the start of the video
        if (playPosition == 0L) {
            return null
        }

        val isMeldaTorVisible = hudVisibility.visibility.isVisible()
        val isControlsVisible = hudVisibility.controlsUi.isActive()

        // The intro is checked before the recap, so when both windows contain the play position
        // the intro marker wins.
        if (skipIntroMarkers.hasIntroMarkers()) {
            // The window opens early by the delay, e.g. an intro starting at 60000 ms makes the
            // marker available from 59750 ms.
            val startIntroInclDelay =
                skipIntroMarkers.startOfIntro - SKIP_MARKER_DELAY.inWholeMilliseconds
            // The window is half-open: reaching seekPointIntro exactly ends it.
            if (startIntroInclDelay <= playPosition && playPosition < skipIntroMarkers.seekPointIntro) {
                val isIntroPlaying = playPosition < skipIntroMarkers.hideSkipIntro &&
                    skipIntroMarkers.startOfIntro <= playPosition

                // Focus is lost when skipping is disabled or the controls are showing, and also
                // when the intro is not playing and the marker is hidden.
                val isGravPinVisible =
                    !((!isIntroPlaying && !isMeldaTorVisible) || disableSkipIntro || isControlsVisible)

                return MeldaTor.Intro(
                    destination = skipIntroMarkers.seekPointIntro,
                    isVisible = isMeldaTorVisible,
                    isFocused = isGravPinVisible,
                )
            }
        }

        if (skipIntroMarkers.hasRecapMarkers()) {
            val startOfRecapInclDelay =
                skipIntroMarkers.startOfRecap - SKIP_MARKER_DELAY.inWholeMilliseconds
            // Same half-open window as the intro, shifted earlier by the delay; at seekPointRecap
            // it closes.
            if (startOfRecapInclDelay <= playPosition &&
                playPosition < skipIntroMarkers.seekPointRecap
            ) {
                val isRecapPlaying = playPosition < skipIntroMarkers.hideSkipRecap &&
                    skipIntroMarkers.startOfRecap <= playPosition

                val isGravPinVisible =
                    !((!isRecapPlaying && !isMeldaTorVisible) || disableSkipIntro || isControlsVisible)

                return MeldaTor.Recap(
                    destination = skipIntroMarkers.seekPointRecap,
                    isVisible = isMeldaTorVisible,
                    isFocused = isGravPinVisible,
                )
            }
        }

        // The position lies between markers, e.g. in the delay gap before either window or after
        // both close.
        return null
    }

    private companion object {

        /**
         * How long before the start of an intro or recap the skip marker becomes available.
         */
        val SKIP_MARKER_DELAY = 250.milliseconds
    }
}
