package com.dortano.player.analytics.slebinge

import com.selnelix.domain.common.ContentType

/**
 * SLE Binge analytics
 *
 * Represents information related to the playing item that needs to be analytically tracked
 * on Binge events.
 *
 * @param id the identifier for the item
 * @param uuid the uuid code for the item.
 * @param showTitle the title of the show the playing item belongs to
 * @param programType program type
 * @param seasonNumber number of the season the item belongs to.
 * @param episodeNumber number of the episode in one series the item belongs to.
 * @param isPremium represents if the item is premium or not
 * @param genreList list of genres that the item belongs to
 * @param subGenreList list of sub genres that the item belongs to
 * @param contentId the content Id.
 * @param unboundId Binge unbound id
 */
data class PlayingAssetInfo(
    val id: String,
    val uuid: String?,
    val showTitle: String,
    val channelName: String?,
    val programType: ContentType,
    val seasonNumber: String?,
    val episodeNumber: String?,
    val isPremium: Boolean,
    val genreList: List<String>?,
    val subGenreList: List<String>?,
    val contentId: String?,
    val unboundId: String?
)
