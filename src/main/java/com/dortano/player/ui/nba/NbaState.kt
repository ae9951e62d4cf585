/*
 * Holds what the nba screen shows: the optional info panel contents, the asset rails and the rail
 * tab that is currently selected.
 */
package com.dortano.player.ui.nba

import player.model.BadgeType
import nba.NbaRails
import app.rails2.RailType

/**
 * A null info means there is no info panel content, while the rails and selected tab are always
 * present.
 */
data class NbaState(
    val info: InfoState?,
    val assets: NbaRails,
    val nbaSelectedTab: RailType
) {
    /**
     * Every field has a default, so each mapper sets only the fields that apply to its content
     * kind. Text shown directly defaults to "", and optional details default to null.
     */
    data class InfoState(
        val title: String = "",
        val tvShowSubtitle: String = "",
        val description: String = "",
        val channelLogoUrl: String? = null,
        val genre: String? = null,
        val ageRating: String? = null,
        val releaseYear: String? = null,
        val durationMilliseconds: Long? = null,
        val criticRatingValue: Int? = null,
        val criticRatingIconUrl: String? = null,
        val criticRatingIconType: BadgeType? = null,
        val popcornRating: Int? = null,
        val popcornRatingIconUrl: String? = null,
        val accessibilityLabel: String? = null,
        val metadataInfo: String = "",
        val isEpisode: Boolean = false
    )
}
