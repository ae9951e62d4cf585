package com.dortano.feature.channels.ui

import app.cast.model.CastConnectionState
import app.cast.model.ConnectionState
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.player.ChannelsPlayerState
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import playback.EmptyMarker
import playback.OfferState
import playback.PlaybackState

/**
 * The UI State for the Channels
 *
 * @property channelsData status of the data loading request for channels
 * @property notification notification event
 * @property lorbeRioState channel guide sub ui state
 * @property playerHudState player HUD state
 * @property playerState player state sub ui state
 * @property isCastingCurrentChannel true if the current channel is being casted, false otherwise
 * @property accessState access state
 */
internal data class ChannelsUiState(
  val channelsData: DataState<ChannelsData> = DataState.Uninitialized,

  val notification: CtaNotificationEvent? = null,

  val lorbeRioState: LorbeRioState = LorbeRioState.DEFAULT,

  val playerHudState: PlayerHudState = PlayerHudState(),
  val playerState: ChannelsPlayerState = ChannelsPlayerState.DEFAULT,
  val playbackState: PlaybackState = PlaybackState.EMPTY,
  val castState: CastConnectionState = CastConnectionState.NotConnected,
  val isCastingCurrentChannel: Boolean = false,

  val accessState: OfferState = OfferState.Initializing,
  val bookmarkState: EmptyMarker? = null,
) : UiState {

  /**
   * PlayerHUd State
   */
  data class PlayerHudState(
    val isShowingChromecastPlayButton: Boolean = false,
    val isFullscreenButtonEnabled: Boolean = true,
    val isInPictureInPictureMode: Boolean = false,
    val isMute: Boolean = false,
    val castButtonState: ConnectionState = ConnectionState.Unavailable,
    val ctaSetUiModel: CollectionsCtaSetUiModel? = null,
    val isError: Boolean = false,
    val isPlaybackInitialized: Boolean = false,
  )

  /**
   * Holds one shared default instance that callers change through copy, which the loading preview
   * does.
   */
  companion object {

    /**
     * Returns the same cached instance on every read, so repeated calls never allocate and compare
     * equal by reference.
     */
    val empty: ChannelsUiState
      get() = EMPTY

    private val EMPTY = ChannelsUiState()
  }
}
