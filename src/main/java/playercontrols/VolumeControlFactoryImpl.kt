/*
 * Wraps each given player in a new VolumeControlAdapter.
 */
package playercontrols

import app.player.core.PlayerControls

public class VolumeControlFactoryImpl : VolumeControlFactory {
  override fun create(player: PlayerControls): VolumeControlAdapter {
    return VolumeControlAdapter(player)
  }
}
