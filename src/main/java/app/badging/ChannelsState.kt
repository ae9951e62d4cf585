/*
 * Has exactly two singleton states, entering and exiting channels, and being sealed lets a when
 * over them be exhaustive without an else branch.
 */
package app.badging

public sealed class ChannelsState {
  public data object EnteringChannels : ChannelsState()

  public data object ExitingChannels : ChannelsState()
}
