/*
 * Wraps each given player in a new PlaybackControlsAdapter.
 */
package playercontrols

import app.player.core.PlayerControls

public class PlaybackControlsFactoryImpl : PlaybackControlsFactory {
  /**
   * The return type is the concrete adapter, which is narrower than the interface declares.
   */
  override fun create(player: PlayerControls): PlaybackControlsAdapter {
    return PlaybackControlsAdapter(player)
  }
}
