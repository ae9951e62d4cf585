package app.profiles.entity

/**
 * Pairs a link target with its type string; neither can be null.
 */
internal data class AvatarLinkEntity(
  val href: String,
  val type: String,
)
