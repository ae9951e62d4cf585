/*
 * Describes a subtitle track with an optional language, and lets it be ordered, compared for
 * equality and sent through a Parcel. Subtitle tracks are ordered by language string, and other
 * Track kinds by Track's own rule. The parcel code keeps id, label, a flagged periodIndex and the
 * language in one fixed order.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

internal class SubtitleTrack(
    override val id: String,
    override val label: String,
    override val periodIndex: Int?,
    private val lang: String?
) : Track(id, label), Parcelable, Comparable<Track> {
    override fun compareTo(other: Track): Int {
        return if (other is SubtitleTrack) {
            // A null lang on this track always yields 1. A null lang on the other track compares
            // as an empty string, so "en" against null gives a positive result.
            lang?.compareTo(other.lang ?: "") ?: 1
        } else {
            super.compareTo(other)
        }
    }

    override fun toString() = "$label [$lang]"

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleTrack) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (periodIndex != other.periodIndex) return false
        if (lang != other.lang) return false

        return true
    }

    /**
     * lang and periodIndex may be null, and their hashCode calls then contribute 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + periodIndex.hashCode()
        result = 31 * result + lang.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        if (periodIndex != null) {
            parcel.writeInt(1)
            parcel.writeInt(periodIndex)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, so createFromParcel reads a missing language back as null.
        parcel.writeString(lang)
    }

    companion object CREATOR : Parcelable.Creator<SubtitleTrack> {
        override fun createFromParcel(parcel: Parcel): SubtitleTrack {
            val id = parcel.readString()!!
            val label = parcel.readString()!!
            val periodIndex =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            val language = parcel.readString()
            return SubtitleTrack(id, label, periodIndex, language)
        }

        override fun newArray(size: Int): Array<SubtitleTrack?> {
            return arrayOfNulls(size)
        }
    }
}
