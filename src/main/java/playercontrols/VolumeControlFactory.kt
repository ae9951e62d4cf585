/*
 * Builds a VolumeControl around a given PlayerControls instance.
 */
package playercontrols

import app.player.core.PlayerControls

public interface VolumeControlFactory {
  public fun create(player: PlayerControls): VolumeControl
}
