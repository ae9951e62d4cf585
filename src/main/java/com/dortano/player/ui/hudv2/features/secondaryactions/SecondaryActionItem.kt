/*
 * Models one secondary-actions tile: an Episode with optional numbering, artwork, duration and
 * rating plus a playing flag, or a Movie with only a title.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions

import app.catalog2.Duration2

sealed interface SecondaryActionItem {
    data class Episode(
        val title: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val backgroundUrl: String?,
        val duration: Duration2?,
        val isPlaying: Boolean,
        val ageRating: String?
    ) : SecondaryActionItem

    data class Movie(
        val title: String
    ) : SecondaryActionItem
}
