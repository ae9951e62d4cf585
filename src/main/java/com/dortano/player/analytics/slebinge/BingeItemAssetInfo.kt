package com.dortano.player.analytics.slebinge

import com.selnelix.domain.common.ContentType

/**
 * SLE Binge analytics
 *
 * Represents information related to the item that needs to be analytically tracked on Binge events.
 *
 * @param id the identifier for the item
 * @param contentId the content id
 * @param showTitle title of the show that the playing item relates to
 * @param channelName channel name that the item is distributed through.
 * @param seasonNumber number of the season the item belongs to.
 * @param episodeNumber number of the episode in one series the item belongs to.
 * @param position represents position in the list.
 * @param contentType content type
 * @param tileType tile type
 */
data class BingeItemAssetInfo(
    val id: String,
    val contentId: String?,
    val showTitle: String,
    val channelName: String?,
    val seasonNumber: String?,
    val episodeNumber: String?,
    val position: Int?,
    val contentType: ContentType?,
    val tileType: String
)
