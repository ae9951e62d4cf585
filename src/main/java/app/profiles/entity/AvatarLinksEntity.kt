package app.profiles.entity

/**
 * Each avatar link is nullable on its own, so callers must handle either one being absent.
 */
internal data class AvatarLinksEntity(
  val franchiseLogo: AvatarLinkEntity?,
  val avatarBottomClipped: AvatarLinkEntity?,
)
