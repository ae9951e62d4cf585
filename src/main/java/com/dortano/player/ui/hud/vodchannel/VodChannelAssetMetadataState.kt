package com.dortano.player.ui.hud.vodchannel

/**
 * State for the VOD Channel HUD displaying metadata of the playing item.
 *
 * @property channelLogoImageUrl the channel logo image URL of the channel, if any.
 * @property title the title of the item, if any
 * @property seriesName the name of the series, if any. This and the season number/episode number needs to be provided to be shown.
 * @property seasonNumber the season number of the series, if any. This and the series name/episode number needs to be provided to be shown.
 * @property episodeNumber the episode number of the series, if any. This and the season number/series name needs to be provided to be shown.
 * @property hasNextItem whether there is a next item in the session to play
 * @property hasPreviousItem whether there is a previous item in the session to play
 */
data class VodChannelAssetMetadataState(
    val channelLogoImageUrl: String?,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val hasNextItem: Boolean,
    val hasPreviousItem: Boolean
)
