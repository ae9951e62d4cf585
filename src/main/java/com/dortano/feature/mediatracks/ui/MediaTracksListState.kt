/*
 * Holds the start and end scroll-arrow visibility for one track list.
 */
package com.dortano.feature.mediatracks.ui

internal data class MediaTracksListState(
    val startVisible: Boolean,
    val endVisible: Boolean,
)
