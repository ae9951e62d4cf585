/*
 * Carries the asset title, genres, and optional event month-day and channel logo URL.
 */
package com.dortano.player.ui.hud.sle

data class SleMetadata(
    val assetTitle: String = "",
    val genres: String = "",
    val eventMonthDay: String? = null,
    val channelLogoUrl: String? = null,
)
