/*
 * The contract for the basic player transport commands of play, pause, stop and seek.
 */
package playercontrols

public interface PlaybackControls {
  public fun play()
  public fun seekTo(timeMs: Long, exact: Boolean? = null)
  public fun pause()
  public fun stop()

  public companion object
}
