/*
 * Immutable value that pairs a link target string with its type string.
 */
package app.profiles.entity

data class AvatarLink(
  val href: String,
  val type: String,
)
