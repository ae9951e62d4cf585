package playercontrols

import player.PlayerControls

/**
 * Builds volume control bound to a given player.
 */
public interface VolumeControlFactory {
  public fun create(player: PlayerControls): VolumeControl
}
