/*
 * Maps a catalog episode to an item that uses its landscape image. isPlaying compares only episode
 * numbers, so it relies on the list already holding a single season.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import assets.getImageUrl
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItem
import app.catalog2.Episode

internal fun Episode.toEpisodeActionItem(
    playingEpisodeNumber: Int
): SecondaryActionItem.Episode = SecondaryActionItem.Episode(
    title = episodeName,
    seasonNumber = seasonNumber,
    episodeNumber = number,
    backgroundUrl = getImageUrl(this.images, "landscape"),
    duration = duration,
    isPlaying = this.number == playingEpisodeNumber,
    ageRating = this.ageRating?.display
)
