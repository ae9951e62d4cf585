/*
 * Holds everything the VOD channel HUD draws in one data class, so states compare by value. Every
 * part except castButtonState is nullable, so a part can be absent. Readers such as isAdActive
 * null-check hud before they read its controls or rating.
 */
package com.dortano.player.ui.hud.vodchannel

import app.cast.model.ConnectionState
import app.player.controls.HudState
import app.quavitia.ThumbnailState
import quavitia.ProgressState
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import ui.image.FallbackImageState

public data class VodChannelHudState(
    val hud: HudState?,
    val fallbackImage: FallbackImageState?,
    val asset: VodChannelAssetMetadataState?,
    val progress: ProgressState?,
    val mediaTracks: MediaTracksState?,
    val ads: AdCountDownDisclaimerState?,
    val thumbnail: ThumbnailState?,
    val castButtonState: ConnectionState,
    val playerContentRatingState: PlayerContentRatingState?,
    val weldeTorState: WeldeTorState?,
)
