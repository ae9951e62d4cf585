package com.dortano.player.ui.hud.linear

/**
 * Represents the state of linear asset metadata used in the HUD UI.
 *
 * <p>
 *     This data is used to populate text fields such as the program slot, series information, and accessibility
 *     labels.
 * </p>
 *
 * @property channelLogoImageUrl the url of channel logo image
 * @property title The asset title (e.g., episode or movie title).
 * @property seriesName The name of the series, if applicable.
 * @property seasonNumber The season number, if applicable.
 * @property episodeNumber The episode number, if applicable.
 * @property programSlot the label representing the program's slot in the schedule
 */
data class LinearAssetMetadataState(
    val channelLogoImageUrl: String?,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val programSlot: String?,
)
