/*
 * Picks a drawable only for an audio track with audio description, choosing between two resource
 * ids by the refactor flag; every other track gets null.
 */
package com.dortano.feature.mediatracks.ui

import app.audio.Track
import drawableres.DrawableResourceIds

fun Track.selectTrackIcon(mediaTracksRefactorEnabled: Boolean): Int? {
    return when {
        this is Track.Audio && hasAudioDescription -> {
            when (mediaTracksRefactorEnabled) {
                true -> DrawableResourceIds.icon_accessibility
                false -> MediaTracksDrawableIds.drawableResId
            }
        }
        else -> null
    }
}
