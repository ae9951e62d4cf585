/*
 * Maps the volume property directly onto the wrapped player's getter and setter.
 */
package playercontrols

import app.player.core.PlayerControls

public class VolumeControlAdapter(
  private val player: PlayerControls,
) : VolumeControl {
  /**
   * Nothing is cached, so every read and every write reaches the player.
   */
  override var volume: Float
    get() = player.volume
    set(value) {
      player.setVolume(value)
    }
}
