/*
 * Parcelable avatar description with hex color strings, an optional image and franchise details.
 * As a ProfileItem, its avatar is itself.
 */
package com.dortano.feature.profiles.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AvatarModel(
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val normalImage: Image?,
    val franchiseImageUrl: String?,
    val franchise: String?,
    val character: String?
) : ProfileItem(), Parcelable {

    /**
     * An image is either a local resource id or a remote URL, and normalImage may be null instead.
     */
    sealed class Image : Parcelable {
        @Parcelize
        data class Resource(val resId: Int) : Image()

        @Parcelize
        data class Url(val url: String) : Image()
    }

    /**
     * Both presets share the id "-1" and have no image or franchise image URL. They differ only in
     * colors and character.
     */
    companion object {
        val mascotAvatar = AvatarModel(
            id = "-1",
            ambientColor = "#0000C2",
            dominantColor = "#467AFF",
            secondaryColor = "#0000B4",
            normalImage = null,
            franchiseImageUrl = null,
            franchise = "Example Network",
            character = "Sample Mascot"
        )

        val peaky = AvatarModel(
            id = "-1",
            ambientColor = "#085E00",
            dominantColor = "#36F34C",
            secondaryColor = "#106C00",
            normalImage = null,
            franchiseImageUrl = null,
            franchise = "Example Network",
            character = "Peaky"
        )
    }

    override fun id(): String = id

    override fun avatar(): AvatarModel = this
}
