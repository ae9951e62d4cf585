/*
 * Contract for the media-tracks drawer: it shows and hides the drawer and list, accepts audio and
 * subtitle tracks and scroll ranges, and exposes a state flow.
 */
package com.dortano.feature.mediatracks.ui

import app.audio.Track
import kotlinx.coroutines.flow.Flow

interface MediaTracksController {
    fun showDrawer()
    fun hideDrawer()
    fun clearTracks()
    fun showTrackList()
    fun hideTrackList()
    fun setAudioTracks(tracks: List<Track>)
    fun setSubtitleTracks(tracks: List<Track>)
    val state: Flow<MediaTracksInternalState>
    fun onAudioScrolled(firstVisibleItem: Int, lastVisibleItem: Int)
    fun onSubtitleScrolled(firstVisibleItem: Int, lastVisibleItem: Int)
}
