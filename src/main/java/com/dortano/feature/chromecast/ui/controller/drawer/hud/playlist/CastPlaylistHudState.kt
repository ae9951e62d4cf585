/*
 * Holds the immutable UI state for the playlist cast HUD: previous and next availability, the item
 * counter, and the same ad, playback and progress state the linear HUD uses. The defaults describe
 * a loading item with no neighbours.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist

import app.chromecast.ads.ChromecastAdsState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState
import app.chromecast.ChromecastProgressState

data class CastPlaylistHudState(
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
    val playlistCountState: PlaylistCountState = PlaylistCountState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ChromecastProgressState = ChromecastProgressState(),
) : UiState
