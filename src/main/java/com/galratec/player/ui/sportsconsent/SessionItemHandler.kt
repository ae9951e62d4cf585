/*
 * Applies a new session item and playback mode to the shared manager: it updates the HUD type,
 * overlay flag, consent type and playback type, then picks a countdown action by HUD mode.
 * Picture-in-picture stops the countdown. Leaving picture-in-picture restarts it when consent
 * status holds. Any other case rechecks the consent status.
 */
package com.galratec.player.ui.sportsconsent

import com.galratec.player.ui.sportsconsent.SportsConsentManagerImpl.HudMode
import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.mode.PlaybackMode

class SessionItemHandler(private val manager: SportsConsentManagerImpl) {
    suspend operator fun invoke(item: CoreSessionItem.CoreOvpSessionItem, playbackMode: PlaybackMode) {
        manager.invokeUpdateHudType(playbackMode)

        // The old value is captured before the flag is overwritten below, because the change test
        // needs it.
        val wasOverlayActive = manager.isOverlayActive
        val isOverlayActive = playbackMode == PlaybackMode.PictureInPicture
        // True only when leaving picture-in-picture: the second test forces isOverlayActive to
        // false, so wasOverlayActive must be true. Entering or staying gives false.
        val didFavouriteChange = isOverlayActive != wasOverlayActive && playbackMode != PlaybackMode.PictureInPicture
        manager.isOverlayActive = playbackMode == PlaybackMode.PictureInPicture

        val restrictions = item.privacyRestrictions
        manager.sportsConsent = manager.invokeToConsentType(restrictions)
        manager.playbackType = item.playbackType

        when (manager.hudMode) {
            HudMode.ChannelsMini -> {
                // stop the countdown and cancel its job
                manager.invokeStopTimer()
                manager.timerJob?.cancel()
            }

            // in picture-in-picture mode the countdown is stopped
            HudMode.Channels, HudMode.Other -> {
                if (manager.isOverlayActive) {
                    manager.invokeStopTimer()
                } else if (manager.consentStatus.value && didFavouriteChange) {
                    // picture-in-picture was just left
                    manager.invokeMaybeStartTimer()
                } else {
                    manager.invokeCheckSportsConsentStatus()
                }
            }
        }
    }
}
