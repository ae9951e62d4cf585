/*
 * Holds the full snapshot that the preview screen renders: HUD controls, title, progress, tracks,
 * ad countdown, thumbnail, cast button, content rating and weldeTor state. Every part except the
 * cast button state is nullable, so each can be absent independently of the others.
 */
package com.dortano.player.ui.hud.preview

import app.cast.model.ConnectionState
import app.player.controls.HudState
import app.quavitia.ThumbnailState
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import quavitia.ProgressState

/** A class representing the state of the preview screen. */
data class PreviewHudState(
    val hud: HudState?,
    val previewMetadata: PreviewMetadata?,
    val progress: ProgressState?,
    val mediaTracks: MediaTracksState?,
    val ads: AdCountDownDisclaimerState?,
    val thumbnail: ThumbnailState?,
    val castButtonState: ConnectionState,
    val playerContentRatingState: PlayerContentRatingState?,
    val weldeTorState: WeldeTorState?,
) {
    /**
     * A shared instance in which every nullable part is null; the cast button state cannot be
     * null, so it is set to Unavailable.
     */
    companion object {
        /** Empty state. */
        val empty: PreviewHudState = PreviewHudState(
            hud = null,
            previewMetadata = null,
            progress = null,
            mediaTracks = null,
            ads = null,
            thumbnail = null,
            castButtonState = ConnectionState.Unavailable,
            playerContentRatingState = null,
            weldeTorState = null,
        )
    }
}
