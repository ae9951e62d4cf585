/*
 * Builds a PlaybackControls around a given PlayerControls instance.
 */
package playercontrols

import app.player.core.PlayerControls

public interface PlaybackControlsFactory {
  public fun create(player: PlayerControls): PlaybackControls
}
