/*
 * Describes an avatar by its id, three colour strings, an optional image and optional franchise
 * details, and can pass itself through an Android Parcel. The image is either a drawable resource
 * id or a URL, and `resourceId` and `imageUrl` pick out whichever one is present. `writeToParcel`
 * and `CREATOR` must handle the fields in the same order. The companion object also holds two
 * preset avatars.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class AvatarModel(
     override val id: String,
     val ambientColor: String,
     val dominantColor: String,
     val secondaryColor: String,
     val image: Image?,
     val franchiseImageUrl: String?,
     val franchise: String?,
     val character: String?
) : PersonaStateBase(), Parcelable {
     sealed class Image : Parcelable {
          @Parcelize
          data class Resource(val resId: Int) : Image()

          @Parcelize
          data class Url(val url: String) : Image()
     }

     override val content: String
          get() = id

     override val itemId: AvatarModel
          get() = this
     /**
      * Null unless the image is a Resource; for example, `Image.Url("x")` and a null image both
      * give null.
      */
     val resourceId
          get() = (image as? Image.Resource)?.resId

     val imageUrl
          get() = (image as? Image.Url)?.url

     /**
      * True only when both a franchise image URL and an image of either kind are set.
      */
     val hasFranchiseImage
          get() = franchiseImageUrl != null && image != null

     override fun describeContents(): Int = 0

     /**
      * The id and colour fields are non-null and go first, and the three nullable strings go last;
      * `createFromParcel` reads them in this same order.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
          with(parcel) {
               writeString(id)
               writeString(ambientColor)
               writeString(dominantColor)
               writeString(secondaryColor)
               writeParcelable(image, flags)
               writeString(franchiseImageUrl)
               writeString(franchise)
               writeString(character)
          }
     }

     companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<AvatarModel> = object : Parcelable.Creator<AvatarModel> {
               override fun createFromParcel(parcel: Parcel): AvatarModel =
                    AvatarModel(
                         parcel.readString()!!,
                         parcel.readString()!!,
                         parcel.readString()!!,
                         parcel.readString()!!,
                         parcel.readParcelable(AvatarModel::class.java.classLoader),
                         parcel.readString(),
                         parcel.readString(),
                         parcel.readString()
                    )

               override fun newArray(size: Int): Array<AvatarModel?> =
                    arrayOfNulls(size)
          }

          /**
           * Both presets share the id "-1", so `content` cannot tell them apart; only their
           * colours and character differ.
           */
          val greenAvatar = AvatarModel(
               id = "-1",
               ambientColor = "#085E00",
               dominantColor = "#36F34C",
               secondaryColor = "#106C00",
               image = null,
               franchiseImageUrl = null,
               franchise = "Peacock",
               character = "Peaky"
          )

          val blueAvatar = AvatarModel(
               id = "-1",
               ambientColor = "#0000C2",
               dominantColor = "#467AFF",
               secondaryColor = "#0000B4",
               image = null,
               franchiseImageUrl = null,
               franchise = "Peacock",
               character = "Mr. Peacock - Sample"
          )
     }
}
