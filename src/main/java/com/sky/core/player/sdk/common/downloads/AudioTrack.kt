/*
 * An audio track of a download, which can be ordered, printed, compared and carried in a Parcel.
 * Ordering puts tracks of the same language together, highest bitrate first. Equality and the hash
 * code cover the same ten properties, so equal tracks hash alike. The Parcel form is written by
 * writeToParcel and read back by CREATOR in the same field order. Any change to a field must be
 * made in all four places.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import com.sky.core.player.sdk.common.AudioChannel
import java.util.EnumSet

/**
 * An audio track a download can include: its bitrate, language, MIME type and codecs, the roles it
 * plays ([mediaCharacteristics], e.g. MAIN or DESCRIBES_VIDEO) and, when known, its channel count.
 */
class AudioTrack(
    override val id: String,
    override val label: String,
    override val periodIndex: Int?,
    val bitrate: Int,
    val hasDescription: Boolean,
    val lang: String?,
    val mimeType: String?,
    val codecs: String? = null,
    val mediaCharacteristics: EnumSet<AudioChannel> = AudioChannel.emptySet(),
    val channelCount: Int? = null,
) : Track(id, label), Parcelable {

    /**
     * Audio tracks sort by language, then by descending bitrate; against any other kind of track
     * the base ordering applies.
     */
    override fun compareTo(other: Track): Int {
        // Bitrate is negated so higher bitrates come first: two "en" tracks at 5000 and 3000 order
        // 5000 then 3000. A null lang counts as the empty string, so it sorts before every
        // language.
        return if (other is AudioTrack) {
            compareValuesBy(this, other, { it.lang.orEmpty() }, { -it.bitrate })
        } else {
            super.compareTo(other)
        }
    }

    /**
     * Example: label "English", lang "en", bitrate 128000 and codecs "mp4a.40.2" give "English [en
     * - 128000 mp4a.40.2]". With no codecs, nothing follows the bitrate.
     */
    override fun toString(): String = "$label [$lang - $bitrate${codecs?.let { " $it" } ?: ""}]"

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioTrack) return false
        return id == other.id && label == other.label && periodIndex == other.periodIndex &&
            bitrate == other.bitrate && hasDescription == other.hasDescription && lang == other.lang &&
            mimeType == other.mimeType && codecs == other.codecs &&
            mediaCharacteristics == other.mediaCharacteristics && channelCount == other.channelCount
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        // A null periodIndex adds 0 to the hash, the same as a periodIndex of 0; equals still
        // tells the two apart.
        result = 31 * result + (periodIndex ?: 0)
        result = 31 * result + bitrate
        result = 31 * result + hasDescription.hashCode()
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (codecs?.hashCode() ?: 0)
        result = 31 * result + mediaCharacteristics.hashCode()
        result = 31 * result + (channelCount ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag (0 absent, 1 present) followed by the value;
        // createFromParcel reads the fields back in exactly this order.
        dest.writeString(id)
        dest.writeString(label)
        dest.writeInt(if (periodIndex == null) 0 else 1)
        periodIndex?.let { dest.writeInt(it) }
        dest.writeInt(bitrate)
        dest.writeInt(if (hasDescription) 1 else 0)
        dest.writeString(lang)
        dest.writeString(mimeType)
        dest.writeString(codecs)
        // Characteristics travel as enum names. On reading, AudioChannel.valueOf throws on any
        // name it does not know.
        dest.writeStringList(mediaCharacteristics.map { it.name })
        dest.writeInt(if (channelCount == null) 0 else 1)
        channelCount?.let { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioTrack> {
            override fun createFromParcel(parcel: Parcel): AudioTrack {
                // id and label are written from non-null properties, so the !! holds for any
                // parcel this class wrote.
                val id = parcel.readString()!!
                val label = parcel.readString()!!
                // The flag is read first, and the value only when the flag is nonzero, matching
                // writeToParcel.
                val periodIndex = if (parcel.readInt() == 0) null else parcel.readInt()
                val bitrate = parcel.readInt()
                val hasDescription = parcel.readInt() != 0
                val lang = parcel.readString()
                val mimeType = parcel.readString()
                val codecs = parcel.readString()
                val characteristics = AudioChannel.emptySet().apply {
                    ArrayList<String>().also { parcel.readStringList(it) }.forEach { add(AudioChannel.valueOf(it)) }
                }
                val channelCount = if (parcel.readInt() == 0) null else parcel.readInt()
                return AudioTrack(
                    id, label, periodIndex, bitrate, hasDescription, lang, mimeType, codecs, characteristics, channelCount
                )
            }

            override fun newArray(size: Int): Array<AudioTrack?> = arrayOfNulls(size)
        }
    }
}
