package com.galratec.player.ui.sportsconsent

import ads.model2.AdBreakEvent
import playback.session2.PlaybackState

/** Starts or stops the timer from the playback state, unless an ad break has started. */
class PlayerStateCombiner(private val manager: SportsConsentManagerImpl) {
    suspend fun handlePlayerState(enabled: Boolean, adBreak: AdBreakEvent, state: PlaybackState) {
        // Nothing happens while disabled, whatever the playback state.
        if (!enabled) return
        // During an ad break the ad state owns the timer, so playback changes are ignored.
        if (adBreak.isAdBreakStart) return

        when (state) {
            PlaybackState.PLAYING -> manager.invokeMaybeStartTimer()
            // Only PLAYING, PAUSED and KILLED affect the timer; every other state leaves it
            // unchanged.
            PlaybackState.PAUSED, PlaybackState.KILLED -> manager.invokeStopTimer()
            else -> Unit
        }
    }
}
