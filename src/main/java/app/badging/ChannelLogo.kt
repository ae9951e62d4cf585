package app.badging

/**
 * Logo references of a channel.
 *
 * @param default The default logo
 * @param dark Reference to the image dark version
 * @param light reference to the image light version.
 */
public data class ChannelLogo(
  val default: String?,
  val dark: String?,
  val light: String?,
)
