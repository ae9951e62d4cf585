/*
 * Holds the overlay's flags for cast connection, mute, playback start, center button, controls
 * visibility and error overlay; a fresh instance starts visible and unmuted.
 */
package app.playback.controls

import chromecast.ConnectionState

data class PlaybackControlsOverlayState(
    val chromecastConnectionState: ConnectionState = ConnectionState.Unavailable,
    val isMuted: Boolean = false,
    val isPlaybackInitialized: Boolean = false,
    val isCenterPlayButtonVisible: Boolean = false,
    val isVisible: Boolean = true,
    val isErrorOverlayVisible: Boolean = false,
) {

  companion object {

    private val defaultState = PlaybackControlsOverlayState()
  }
}
