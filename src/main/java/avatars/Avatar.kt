package avatars

/**
 * A profile picture the user can pick: its colours, the franchise and character it shows and its
 * images (avatar.AvatarMapper reads images.avatar.url and images.franchise.url).
 */
data class Avatar(
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val franchise: String?,
    val character: String?,
    val images: Images?,
) {
    data class Images(
        val avatar: Image?,
        val franchise: Image?,
    )

    data class Image(val url: String)
}
