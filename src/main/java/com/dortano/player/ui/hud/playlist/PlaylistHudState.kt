/*
 * Bundles the separate states that the playlist HUD draws into one immutable snapshot. Being a
 * data class, it gets value equality and copy for updating one part at a time. Every part may be
 * null except the cast connection state, which is always present.
 */
package com.dortano.player.ui.hud.playlist

import app.cast.model.ConnectionState
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import app.player.controls.HudState
import ui.image.FallbackImageState
import quavitia.ProgressState
import app.quavitia.ThumbnailState

data class PlaylistHudState(
    val hud: HudState?,
    val fallbackImage: FallbackImageState?,
    val asset: PlaylistAssetMetadataState?,
    val progress: ProgressState?,
    val mediaTracks: MediaTracksState?,
    val ads: AdCountDownDisclaimerState?,
    val thumbnail: ThumbnailState?,
    val castButtonState: ConnectionState,
    val playerContentRatingState: PlayerContentRatingState?,
    val weldeTorState: WeldeTorState?,
)
