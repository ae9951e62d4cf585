/*
 * Maps playlist HUD metadata to view state with 1-based clip positions, so position 1 of 5 has a
 * next item but no previous one.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.model.sessionitem.HudMetadata

fun HudMetadata.Playlist.toAssetMetadataState() = PlaylistAssetMetadataState(
    channelLogoImageUrl = channelLogoImageUrl,
    title = title,
    playlistTitle = playlistTitle,
    totalNumberOfClips = totalNumberOfClips,
    duration = duration,
    clipPosition = clipPosition,
    hasNextItem = clipPosition < totalNumberOfClips,
    hasPreviousItem = (clipPosition - 1) > 0
)
