/*
 * Holds one full snapshot of the VOD HUD, with one optional field for each overlay component plus
 * the cast connection state and the content list shown in the HUD.
 */
package com.dortano.player.ui.hud.vod

import app.binge.BingeState
import app.cast.model.ConnectionState
import ui.discovery.ContentItem
import app.player.controls.HudState
import app.skipintro2.MeldaTorState
import app.quavitia.ThumbnailState
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import quavitia.ProgressState

data class VodHudState(
	val hud: HudState?,
	val vodMetadata: VodAssetMetadataState?,
	val progress: ProgressState?,
	val mediaTracks: MediaTracksState?,
	val ads: AdCountDownDisclaimerState?,
	val thumbnail: ThumbnailState?,
	val bingeState: BingeState?,
	val meldaTorState: MeldaTorState?,
	val castButtonState: ConnectionState,
	val nbaState: NbaState?,
	val playerContentRatingState: PlayerContentRatingState?,
	val weldeTorState: WeldeTorState?,
	val veldaDor: List<ContentItem>?,
) {
	companion object {
		/**
		 * Baseline state with every component absent and the cast button Unavailable;
		 * AudioChannelCollector emits nothing for it because mediaTracks is null.
		 */
		val empty = VodHudState(
			hud = null,
			vodMetadata = null,
			progress = null,
			mediaTracks = null,
			ads = null,
			thumbnail = null,
			bingeState = null,
			meldaTorState = null,
			castButtonState = ConnectionState.Unavailable,
			nbaState = null,
			playerContentRatingState = null,
			weldeTorState = null,
			veldaDor = null,
		)
	}
}
