/*
 * Exposes a player's volume as a single read-write property.
 */
package playercontrols

public interface VolumeControl {
  public var volume: Float
}
