/*
 * Defines the parcelable sealed base for downloadable tracks, ordered by id descending.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel

public sealed class Track(open val id: String, open val label: String, open val periodIndex: Int? = null, open val isFormatSupported: Boolean = true) : Parcelable, Comparable<Track> {

    /**
     * Technical information about track, stored using internal library format.
     */
    @IgnoredOnParcel
    var info: Parcelable? = null
        internal set

    /**
     * Negating reverses natural string order, so sorting places "b" before "a".
     */
    public override fun compareTo(other: Track): Int =
        id.compareTo(other.id) * -1
}
