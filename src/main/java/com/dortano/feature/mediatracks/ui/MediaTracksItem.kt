/*
 * A row model that is either a wrapped audio track or the single see-more entry.
 */
package com.dortano.feature.mediatracks.ui

sealed class MediaTracksItem {
    data class Track(val value: app.audio.Track) : MediaTracksItem()

    data object SeeMore : MediaTracksItem()
}
