/*
 * Holds a jitter range as a minimum and maximum count of whole seconds.
 */
package app.badging

public data class ChannelsJitter(
  val minSeconds: Int,
  val maxSeconds: Int,
)
