/*
 * Wraps a DefaultTrackSelector and delegates equality, hashing and the string form to it, so two
 * helpers around the same selector compare equal.
 */
package com.comcast.helio.track

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

internal class TrackSelectionHelper(val selector: DefaultTrackSelector) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is TrackSelectionHelper -> selector == other.selector
            else -> false
        }
    }

    override fun hashCode(): Int {
        return selector.hashCode()
    }

    override fun toString(): String {
        return "TrackSelectionHelper(selector=$selector)"
    }
}
