/*
 * Holds a profile's protection settings and parcels them by hand, writing the fields in a fixed
 * order that `CREATOR` reads back in the same order. The nullable Boolean `pinProtected` takes a
 * presence flag, and its value follows only when it is set.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable

data class ControlsModel(
     val protectCreatePersona: Boolean,
     val pinProtected: Boolean?,
     val talviTia: String?,
     val talviTiaLabel: String?,
     val pin: String?
) : Parcelable {
     override fun describeContents(): Int = 0

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          with(parcel) {
               // Booleans are written as 1 or 0 and read back as true when the int is nonzero.
               writeInt(if (protectCreatePersona) 1 else 0)
               // Presence flag first; when present, the flag is followed by the value itself
               writeInt(
                    if (pinProtected == null) 0
                    else 1
               )
               // Trace: null writes just 0; true writes 1 then 1; false writes 1 then 0.
               if (pinProtected != null) {
                    writeInt(
                         if (pinProtected) 1 else 0
                    )
               }
               // Nullable strings round-trip as null through writeString and readString.
               writeString(talviTia)
               writeString(talviTiaLabel)
               writeString(pin)
          }
     }

     companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<ControlsModel> = object : Parcelable.Creator<ControlsModel> {
               override fun createFromParcel(parcel: Parcel): ControlsModel =
                    ControlsModel(
                         parcel.readInt() != 0,
                         if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                         parcel.readString(),
                         parcel.readString(),
                         parcel.readString()
                    )

               override fun newArray(size: Int): Array<ControlsModel?> =
                    arrayOfNulls(size)
          }
     }
}
