package download

import android.os.Parcelable

/**
 * Track object used for track selection.
 *
 * @property id The unique id for the track in [String]
 * @property nativeTrack The corresponding native object of the track
 */
abstract class Track(
    open val id: String,
    open val label: String,
    open val periodIndex: Int? = null,
    open val isFormatSupported: Boolean = true,
) : Parcelable, Comparable<Track> {
    /**
     * Not a constructor parameter, so it is excluded from any equality or parcel handling defined
     * on the constructor.
     */
    var nativeTrack: Parcelable? = null

    /**
     * Ordering is by id descending; negating is safe because String.compareTo never returns
     * Int.MIN_VALUE.
     */
    override fun compareTo(other: Track): Int = id.compareTo(other.id) * -1
}
