/*
 * Avatar ID, three colour strings, and optional franchise, character and links.
 */
package app.profiles.entity

data class AvatarEntity(
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val franchise: String?,
    val character: String?,
    val links: AvatarLinks?,
)
