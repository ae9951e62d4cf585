/*
 * Implements PlaybackControls by forwarding each call directly to the wrapped PlayerControls, with
 * no state of its own.
 */
package playercontrols

import app.player.core.PlayerControls

public class PlaybackControlsAdapter(
  private val player: PlayerControls,
) : PlaybackControls {
  override fun play() {
    player.play()
  }

  /**
   * exact is passed through unchanged, including null.
   */
  override fun seekTo(timeMs: Long, exact: Boolean?) {
    player.seekTo(timeMs, exact)
  }

  override fun pause() {
    player.pause()
  }

  override fun stop() {
    player.stop()
  }
}
