/*
 * Carries two flags: whether Nba is enabled and whether it shows episodes.
 */
package com.dortano.player.ui.hud.vod

data class NbaState(
    val isEnabled: Boolean,
    val showEpisodes: Boolean,
)
