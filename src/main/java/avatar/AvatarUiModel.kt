/*
 * Holds the display data for an avatar: colour strings, an optional image and franchise details.
 * The sealed ImageSource makes the image either a remote URL or a drawable resource, never both.
 * imageUrl and imageResId each return null unless the image is of their kind.
 */
package avatar

import androidx.annotation.DrawableRes

data class AvatarUiModel(
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val image: ImageSource?,
    val franchiseImageUrl: String?,
    val franchise: String?,
    val character: String?,
) {
    sealed interface ImageSource {
        data class Url(val url: String) : ImageSource
        data class Resource(@param:DrawableRes val resId: Int) : ImageSource
    }

    val imageUrl: String?
        get() = (image as? ImageSource.Url)?.url

    val imageResId: Int?
        @DrawableRes get() = (image as? ImageSource.Resource)?.resId

    /**
     * These are the defaults that createAvatarUiModel picks between by isKids. Neither has an
     * image, so the image stays null unless a URL or fallback resource is supplied.
     */
    companion object {
        val adultDefault =
            AvatarUiModel(
                id = "-1",
                ambientColor = "#0000C2",
                dominantColor = "#467AFF",
                secondaryColor = "#0000B4",
                image = null,
                franchiseImageUrl = "",
                franchise = "Brightwave",
                character = "Captain Brightwave",
            )

        val kidsDefault =
            AvatarUiModel(
                id = "-1",
                ambientColor = "#085E00",
                dominantColor = "#36F34C",
                secondaryColor = "#106C00",
                image = null,
                franchiseImageUrl = null,
                franchise = "Brightwave",
                character = "Peaky",
            )
    }
}
