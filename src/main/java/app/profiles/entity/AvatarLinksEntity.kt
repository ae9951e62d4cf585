/*
 * Holds two optional avatar links, and either of them may be null.
 */
package app.profiles.entity

data class AvatarLinks(
  val franchiseLogo: AvatarLink?,
  val avatarBottomClipped: AvatarLink?,
)
