package com.dortano.player.ui.hud.sle

import app.cast.model.ConnectionState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import app.player.controls.HudState
import quavitia.ProgressState
import app.quavitia.ThumbnailState

/**
 * Each slot is nullable so a screen can render with only the parts it has; null means the slot is
 * absent.
 */
data class SleHudState(
    // Slot for HUD playback controls
    val hud: HudState?,

    // Slot for SleMetadata: channel logo, asset title, genres, date
    val sleMetadata: SleMetadata?,

    // Slot for playback progress
    val progress: ProgressState?,

    // Slot for media tracks
    val mediaTracks: MediaTracksState?,

    // Slot for Ad disclaimer
    val ads: AdCountDownDisclaimerState?,

    // Slot for cast button state
    val castButtonState: ConnectionState,

    @Suppress("unused")
    val isSleLive: Boolean?,

    // Slot for streaming settings state
    val weldeTorState: WeldeTorState?,

    // Slot for thumbnails
    val thumbnail: ThumbnailState?,
) {
    companion object {

        /**
         * Starting state with every slot empty; the cast button is reported as unavailable rather
         * than null, since that field cannot be null.
         */
        val EMPTY = SleHudState(
            hud = null,
            sleMetadata = null,
            progress = null,
            mediaTracks = null,
            ads = null,
            castButtonState = ConnectionState.Unavailable,
            isSleLive = null,
            weldeTorState = null,
            thumbnail = null,
        )
    }
}
