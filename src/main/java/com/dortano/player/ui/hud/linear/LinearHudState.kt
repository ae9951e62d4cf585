/*
 * Bundles the sub-states that a linear HUD is built from into one immutable value. Every section
 * except the cast button's connection state is nullable, so an absent section is null; hasAdBreak
 * reads only the hud section.
 */
package com.dortano.player.ui.hud.linear

import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import app.cast.model.ConnectionState
import app.player.controls.HudState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import quavitia.ProgressState
import ui.image.FallbackImageState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState

/**
 * Data class equality compares all nine fields, so two copies with the same sections compare
 * equal.
 */
internal data class LinearHudState(
    val hud: HudState?,
    val fallbackImage: FallbackImageState?,
    val asset: LinearAssetMetadataState?,
    val ads: AdCountDownDisclaimerState?,
    val progress: ProgressState?,
    val mediaTracks: MediaTracksState?,
    val castButtonState: ConnectionState,
    val playerContentRatingState: PlayerContentRatingState?,
    val weldeTorState: WeldeTorState?,
)
