/*
 * Holds the audio and subtitle item lists, either of which may be null, and four scroll-arrow
 * flags that are false unless set.
 */
package com.dortano.feature.mediatracks.ui

data class MediaTracksInternalState(
    val audioMediaTracks: List<MediaTracksItem>?,
    val subtitleMediaTracks: List<MediaTracksItem>?,
    val scrollArrows: ScrollArrows,
) {
    data class ScrollArrows(
        val audioStartVisible: Boolean = false,
        val audioEndVisible: Boolean = false,
        val subtitleStartVisible: Boolean = false,
        val subtitleEndVisible: Boolean = false,
    )
}
