/*
 * Display values for a playlist clip's HUD details, plus flags for whether neighbouring clips
 * exist.
 */
package com.dortano.player.ui.hud.playlist

data class PlaylistAssetMetadataState(
    val channelLogoImageUrl: String?,
    val title: String?,
    val playlistTitle: String?,
    val totalNumberOfClips: Int?,
    val duration: Long?,
    val clipPosition: Int?,
    val hasNextItem: Boolean,
    val hasPreviousItem: Boolean,
)
