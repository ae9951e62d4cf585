/*
 * Holds three optional autoplay flags and writes their Parcelable form by hand. Each flag is
 * written as a presence int, 0 for null or 1 for set, followed only when set by its value as 1 or
 * 0. The creator reads the same pairs back in the same order, so the writer and the reader must
 * change together.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable

data class VideoPlaybackSettings(
    val autoplayPreviews: Boolean?,
    val autoplayVideo: Boolean?,
    val vodChannelStartTitleAtBeginning: Boolean?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (autoplayPreviews == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (autoplayPreviews) 1 else 0)
            }

            if (autoplayVideo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (autoplayVideo) 1 else 0)
            }

            if (vodChannelStartTitleAtBeginning == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (vodChannelStartTitleAtBeginning) 1 else 0)
            }
        }
    }

    class VideoPlaybackSettingsCreator : Parcelable.Creator<VideoPlaybackSettings> {
        override fun createFromParcel(parcel: Parcel): VideoPlaybackSettings {

            // Example: autoplayPreviews = false writes 1, 0 and reads back as present and false;
            // null writes a single 0, and no value int is read.
            val autoplayPreviews = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val autoplayVideo= if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val vodChannelStartTitleAtBeginning = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            return VideoPlaybackSettings(autoplayPreviews, autoplayVideo, vodChannelStartTitleAtBeginning)
        }

        override fun newArray(size: Int) = arrayOfNulls<VideoPlaybackSettings>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlaybackSettings> = VideoPlaybackSettingsCreator()
    }
}
